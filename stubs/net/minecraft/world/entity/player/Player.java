// Stand-in of the host (Minecraft) for running The Copier without the game; not the game's own code.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    public static final String PERSISTED_NBT_TAG = "PlayerPersisted";

    public final List<ItemStack> dropped = new ArrayList<>();
    private final GameProfile profile;
    private final Inventory inventory = new Inventory();

    public Player(Level level, GameProfile profile) { super(EntityType.PLAYER, level); this.profile = profile; setUUID(profile.getId()); }
    public GameProfile m_36316_() { return profile; }
    public Inventory m_150109_() { return inventory; }
    /**
     * Only records the stack in dropped, unlike the game, which spawns a dropped item entity in
     * the world.
     */
    public void m_36176_(ItemStack stack, boolean includeThrower) { dropped.add(stack); }
    @Override public ItemStack m_21205_() { return inventory.m_8020_(inventory.selected); }
    @Override public ItemStack m_21206_() { return inventory.offhand(); }
    public void setItemInHand(InteractionHand hand, ItemStack stack) { inventory.m_6836_(hand == InteractionHand.MAIN_HAND ? inventory.selected : 36, stack); }
    public SoundSource m_5720_() { return SoundSource.PLAYERS; }
}
