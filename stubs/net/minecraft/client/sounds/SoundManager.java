// Stand-in of the host (Minecraft) for running The Copier without the game; not the game's own code.
package net.minecraft.client.sounds;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.Util;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.resources.ResourceLocation;

/**
 * Plays, stops and tells which sounds are active. A mod's sound must be declared in its sounds.json with its file present,
 * and stops being active when its clip is over on Util's clock: the clip's length divided by the sound's pitch.
 * A sound whose file is not here (the minecraft namespace) is active until stopped.
 */
public class SoundManager {
    private final Map<SimpleSoundInstance, Long> endMillis = new HashMap<>();
    public final List<ResourceLocation> played = new ArrayList<>();

    public void m_120367_(SimpleSoundInstance sound) {
        long end = Long.MAX_VALUE;
        // A 3000 ms clip at pitch 2 ends 1500 ms later; minecraft sounds never end here, unlike
        // the game.
        if (!sound.location.getNamespace().equals("minecraft")) end = Util.m_137550_() + (long) (clipMillis(sound.location) / sound.pitch);
        endMillis.put(sound, end);
        played.add(sound.location);
    }

    public void m_120399_(SimpleSoundInstance sound) { endMillis.remove(sound); }
    public boolean m_120403_(SimpleSoundInstance sound) { return Util.m_137550_() < endMillis.getOrDefault(sound, Long.MIN_VALUE); }
    public boolean isPlaying(ResourceLocation location) { return endMillis.keySet().stream().anyMatch(s -> s.location.equals(location) && m_120403_(s)); }

    /** Checks that the sound is declared and all its files are present; answers the length of its first file. */
    private static long clipMillis(ResourceLocation id) {
        try (InputStream in = SoundManager.class.getResourceAsStream("/assets/" + id.getNamespace() + "/sounds.json")) {
            if (in == null) throw new IllegalStateException("Missing sounds.json for " + id);
            JsonObject sounds = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            if (!sounds.has(id.getPath())) throw new IllegalStateException("Sound not declared: " + id);
            long millis = -1;
            for (JsonElement entry : sounds.getAsJsonObject(id.getPath()).getAsJsonArray("sounds")) {
                ResourceLocation file = new ResourceLocation(entry.isJsonObject() ? entry.getAsJsonObject().get("name").getAsString() : entry.getAsString());
                URL url = SoundManager.class.getResource("/assets/" + file.getNamespace() + "/sounds/" + file.getPath() + ".ogg");
                if (url == null) throw new IllegalStateException("Missing sound file " + file);
                if (millis < 0) millis = oggMillis(url);
            }
            return millis;
        } catch (IOException e) {
            throw new IllegalStateException("Unreadable sound " + id, e);
        }
    }

    /** The last Ogg page's granule position (the clip's samples) over the sample rate in the Vorbis identification header. */
    private static long oggMillis(URL file) throws IOException {
        ByteBuffer ogg;
        try (InputStream in = file.openStream()) { ogg = ByteBuffer.wrap(in.readAllBytes()).order(ByteOrder.LITTLE_ENDIAN); }
        long samples = 0;
        for (int page = 0; page < ogg.limit(); ) {
            samples = ogg.getLong(page + 6);
            int segments = ogg.get(page + 26) & 0xFF;
            int next = page + 27 + segments;
            for (int i = 0; i < segments; i++) next += ogg.get(page + 27 + i) & 0xFF;
            page = next;
        }
        int firstPacket = 27 + (ogg.get(26) & 0xFF);
        // Example: 2,646,000 samples at 44100 Hz gives 60000 ms.
        return samples * 1000L / ogg.getInt(firstPacket + 12);
    }
}
