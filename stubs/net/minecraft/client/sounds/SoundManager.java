// Stand-in of the host (Minecraft) for running The Copier without the game; not the game's own code.
package net.minecraft.client.sounds;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.resources.ResourceLocation;

/** Plays, stops and tells which sounds are active; a sound is active until stopped. A mod's sound must be declared in its sounds.json with its file present. */
public class SoundManager {
    public final List<SimpleSoundInstance> active = new ArrayList<>();
    public final List<ResourceLocation> played = new ArrayList<>();

    public void m_120367_(SimpleSoundInstance sound) {
        if (!sound.location.getNamespace().equals("minecraft")) requireDeclared(sound.location);
        active.add(sound);
        played.add(sound.location);
    }

    public void m_120399_(SimpleSoundInstance sound) { active.remove(sound); }
    public boolean m_120403_(SimpleSoundInstance sound) { return active.contains(sound); }
    public boolean isPlaying(ResourceLocation location) { return active.stream().anyMatch(s -> s.location.equals(location)); }

    private static void requireDeclared(ResourceLocation id) {
        try (InputStream in = SoundManager.class.getResourceAsStream("/assets/" + id.getNamespace() + "/sounds.json")) {
            if (in == null) throw new IllegalStateException("Missing sounds.json for " + id);
            JsonObject sounds = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            if (!sounds.has(id.getPath())) throw new IllegalStateException("Sound not declared: " + id);
            for (JsonElement entry : sounds.getAsJsonObject(id.getPath()).getAsJsonArray("sounds")) {
                ResourceLocation file = new ResourceLocation(entry.isJsonObject() ? entry.getAsJsonObject().get("name").getAsString() : entry.getAsString());
                if (SoundManager.class.getResource("/assets/" + file.getNamespace() + "/sounds/" + file.getPath() + ".ogg") == null) throw new IllegalStateException("Missing sound file " + file);
            }
        } catch (IOException e) {
            throw new IllegalStateException("Unreadable sounds.json for " + id, e);
        }
    }
}
