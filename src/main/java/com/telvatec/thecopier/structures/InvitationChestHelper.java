/*
 * Places and recognises marker chests tied to a copied structure: an invitation chest near the
 * structure's bed position or source anchor, holding a book and a map that point at the copy
 * anchor, and a banishment chest near the copy anchor, holding a book. Both placement methods
 * search candidate spots through canPlaceChestAt and take the first that passes, fill fixed slots,
 * then message the structure's player when the lookup finds one. Items are tied to a structure
 * only by a boolean flag key plus three integer coordinate keys, which the is...ForStructure
 * checks compare with the structure's current copy anchor.
 */
package com.telvatec.thecopier.structures;

import com.telvatec.thecopier.TheCopierMod;
import com.telvatec.thecopier.util.ModMessages;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.MapItem;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;

public class InvitationChestHelper {
    /**
     * NBT keys shared by every item built here; the X/Y/Z keys are identical on invitation books,
     * maps and banishment books, so only the flag key tells the kinds apart.
     */
    public static final String INVITATION_BOOK_FLAG = "thecopier_invitation_book";
    public static final String COPY_X_TAG = "thecopier_copy_x";
    public static final String COPY_Y_TAG = "thecopier_copy_y";
    public static final String COPY_Z_TAG = "thecopier_copy_z";
    public static final String DESTINATION_MAP_FLAG = "thecopier_destination_map";
    public static final String BANISHMENT_BOOK_FLAG = "thecopier_banishment_book";

    /**
     * Static-only helper, never instantiated.
     */
    private InvitationChestHelper() { }

    public static boolean placeInvitationChest(ServerLevel level, CopierStructure structure) {
        BlockPos sourceAnchor = structure.getSourceAnchor();
        BlockPos copyAnchor = structure.getCopyAnchor();

        // The bed search runs first and the ring search around the source anchor is only a
        // fallback when the structure has no bed position or no bed candidate passes.
        BlockPos chestPos = null;
        if (structure.getBedPos() != null) {
            chestPos = findChestPositionNearBed(level, structure.getBedPos());
        }
        if (chestPos == null) {
            chestPos = findChestPosition(level, sourceAnchor);
        }
        if (chestPos == null) {
            TheCopierMod.LOGGER.info("Could not find valid chest position near {}", sourceAnchor);
            return false;
        }

        // The block is written before the entity check below, so a false return from the entity
        // branch still leaves the written block in the world.
        level.m_7731_(chestPos, Blocks.f_50087_.m_49966_(), 3);
        BlockEntity blockEntity = level.m_7702_(chestPos);
        if (blockEntity instanceof ChestBlockEntity chest) {
            ItemStack book = createInvitationBook(copyAnchor);
            ItemStack map = createInvitationMap(level, copyAnchor);
            // Slot 0 always gets the book and slot 1 the map, both pointing at the copy anchor
            // rather than at the source anchor where the chest stands.
            chest.m_6836_(0, book);
            chest.m_6836_(1, map);
            chest.m_6596_();
            level.m_7260_(chestPos, level.m_8055_(chestPos), level.m_8055_(chestPos), 3);
            // The player is resolved by the structure's stored id; when the lookup returns null
            // the chest is still placed and the method still returns true, just without the
            // centered message.
            ServerPlayer player = level.m_7654_().m_6846_().m_11259_(structure.getPlayerId());
            if (player != null) {
                ModMessages.showCenteredMessage(player, "I left you a present...", "Look around you!", 10, 60, 20);
            }
            TheCopierMod.LOGGER.info("Placed invitation chest at {} for copied base {}", chestPos, copyAnchor);
            return true;
        }

        TheCopierMod.LOGGER.info("Chest block entity missing at {}", chestPos);
        return false;
    }

    /**
     * Builds the same item type the invitation and banishment checks accept, but with no flag or
     * coordinate keys, so both checks return false for it.
     */
    public static ItemStack createStarterGuideBook() {
        ItemStack book = new ItemStack(Items.f_42615_);
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("title", "??????");
        tag.m_128359_("author", "Unknown");

        // Each page is a JSON text component string, so quotes and line breaks inside the text
        // must stay escaped as written.
        ListTag pages = new ListTag();
        pages.add(StringTag.m_129297_("{\"text\":\"Something in this world is copying everything you build.\\n\\nIt watches.\\n\\nIt learns.\\n\\nIt copies.\"}"));
        pages.add(StringTag.m_129297_("{\"text\":\"Do not assume you are alone.\\n\\nIt has seen every wall you place.\\n\\nEvery torch.\\n\\nEvery door.\\n\\nEven your bed!.\"}"));
        pages.add(StringTag.m_129297_("{\"text\":\"Build a shelter before the end of the first night.\\n\\nIf you do not have a base by dawn, you will be cast out of this world forever.\"}"));
        pages.add(StringTag.m_129297_("{\"text\":\"The moment you begin building, it begins too.\\n\\nIt does not need sleep.\\n\\nIt does not forget....\"}"));
        pages.add(StringTag.m_129297_("{\"text\":\"If you find a place that looks like yours, leave it.\\n\\nDo not investigate.\\n\\nDo not stay there for long.\"}"));
        pages.add(StringTag.m_129297_("{\"text\":\"If you hear footsteps outside your shelter, do not look for them.\\n\\nIf you see torches you did not place, it has already been there.\"}"));
        pages.add(StringTag.m_129297_("{\"text\":\"It does not copy blocks alone.\\n\\nIt copies patterns.\\n\\nHabits.\\n\\nPaths.\\n\\nYou....\"}"));
        pages.add(StringTag.m_129297_("{\"text\":\"The more you build, the more of yourself you leave behind.\\n\\nBe careful what you teach it.\"}"));
        tag.m_128365_("pages", pages);
        book.m_41751_(tag);
        return book;
    }

    public static boolean isInvitationBookForStructure(ItemStack stack, CopierStructure structure) {
        // Rejects null, empty, or wrong-item stacks before reading the tag, so a stack with no tag
        // never reaches the coordinate comparison.
        if (stack == null || stack.m_41619_() || !stack.m_150930_(Items.f_42615_)) {
            return false;
        }
        CompoundTag tag = stack.m_41783_();
        if (tag == null || !tag.m_128471_(INVITATION_BOOK_FLAG)) {
            return false;
        }
        BlockPos copyAnchor = structure.getCopyAnchor();
        // All three stored coordinates must equal the copy anchor's coordinates; a book made for
        // another copy, or for this structure before its copy anchor changed, fails here.
        return tag.m_128451_(COPY_X_TAG) == copyAnchor.m_123341_()
                && tag.m_128451_(COPY_Y_TAG) == copyAnchor.m_123342_()
                && tag.m_128451_(COPY_Z_TAG) == copyAnchor.m_123343_();
    }

    /**
     * Scans every slot of the chest at chestPos and returns true on the first banishment book
     * matching this structure; any other block entity, or none, gives false.
     */
    public static boolean isBanishmentChestForStructure(ServerLevel level, BlockPos chestPos, CopierStructure structure) {
        BlockEntity blockEntity = level.m_7702_(chestPos);
        if (!(blockEntity instanceof ChestBlockEntity chest)) {
            return false;
        }
        for (int i = 0; i < chest.m_6643_(); i++) {
            ItemStack stack = chest.m_8020_(i);
            if (isBanishmentBookForStructure(stack, structure)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same rule as isInvitationBookForStructure but keyed on the banishment flag, so an invitation
     * book with matching coordinates still returns false here.
     */
    public static boolean isBanishmentBookForStructure(ItemStack stack, CopierStructure structure) {
        if (stack == null || stack.m_41619_() || !stack.m_150930_(Items.f_42615_)) {
            return false;
        }
        CompoundTag tag = stack.m_41783_();
        if (tag == null || !tag.m_128471_(BANISHMENT_BOOK_FLAG)) {
            return false;
        }
        BlockPos copyAnchor = structure.getCopyAnchor();
        return tag.m_128451_(COPY_X_TAG) == copyAnchor.m_123341_()
                && tag.m_128451_(COPY_Y_TAG) == copyAnchor.m_123342_()
                && tag.m_128451_(COPY_Z_TAG) == copyAnchor.m_123343_();
    }

    private static BlockPos findChestPositionNearBed(ServerLevel level, BlockPos bedPos) {
        // Every candidate at distance 4 is tried before any at distance 5, giving 24 candidates at
        // most.
        int[] distances = new int[] { 4, 5 };
        for (int dist : distances) {
            // Order within one distance: the four offsets at the bed's height, then each shifted
            // by m_7494_, then each shifted by m_7495_; the first that passes canPlaceChestAt
            // wins.
            BlockPos[] candidates = new BlockPos[] {
                bedPos.m_122013_(dist),
                bedPos.m_122020_(dist),
                bedPos.m_122030_(dist),
                bedPos.m_122025_(dist),
                bedPos.m_122013_(dist).m_7494_(),
                bedPos.m_122020_(dist).m_7494_(),
                bedPos.m_122030_(dist).m_7494_(),
                bedPos.m_122025_(dist).m_7494_(),
                bedPos.m_122013_(dist).m_7495_(),
                bedPos.m_122020_(dist).m_7495_(),
                bedPos.m_122030_(dist).m_7495_(),
                bedPos.m_122025_(dist).m_7495_()
            };

            for (BlockPos testPos : candidates) {
                if (canPlaceChestAt(level, testPos)) {
                    return testPos;
                }
            }
        }
        return null;
    }

    private static BlockPos findChestPosition(ServerLevel level, BlockPos origin) {
        // Searches square rings from radius 2 out to 12, so the origin's own column and its
        // immediate neighbours are never tried.
        for (int radius = 2; radius <= 12; radius++) {
            for (int dx = -radius; dx <= radius; dx++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    // Keeps only cells on the ring's border; radius 2 gives 5*5-3*3 = 16 columns,
                    // and radius r gives 8r, so all rings together hold 8*(2+...+12) = 616
                    // columns.
                    if (Math.abs(dx) == radius || Math.abs(dz) == radius) {
                        BlockPos pos = origin.m_7918_(dx, 0, dz);
                        // Heights run from 3 above down to 5 below, so within a column the highest
                        // passing spot is chosen; at most 616*9 = 5544 positions are checked
                        // before returning null.
                        for (int dy = 3; dy >= -5; dy--) {
                            BlockPos testPos = pos.m_7918_(0, dy, 0);
                            if (canPlaceChestAt(level, testPos)) {
                                return testPos;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * A spot passes when its own state passes m_60795_ while the state the code names below fails
     * m_60795_ and passes m_60804_.
     */
    private static boolean canPlaceChestAt(ServerLevel level, BlockPos testPos) {
        BlockPos below = testPos.m_7495_();
        return level.m_8055_(testPos).m_60795_()
            && !level.m_8055_(below).m_60795_()
            && level.m_8055_(below).m_60804_(level, below);
    }

    /**
     * Stores the flag and the anchor's three coordinates as integers so
     * isInvitationBookForStructure can match the book back to its structure.
     */
    private static ItemStack createInvitationBook(BlockPos copyAnchor) {
        ItemStack book = new ItemStack(Items.f_42615_);
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("title", "New Base");
        tag.m_128359_("author", "???");
        tag.m_128379_(INVITATION_BOOK_FLAG, true);
        tag.m_128405_(COPY_X_TAG, copyAnchor.m_123341_());
        tag.m_128405_(COPY_Y_TAG, copyAnchor.m_123342_());
        tag.m_128405_(COPY_Z_TAG, copyAnchor.m_123343_());

        ListTag pages = new ListTag();
        pages.add(StringTag.m_129297_("{\"text\":\"Come look at my new base.\"}"));
        // Coordinates are concatenated straight into the JSON; for an anchor at (100, 64, -20) the
        // page reads X: 100, Y: 64, Z: -20 on separate lines.
        pages.add(StringTag.m_129297_("{\"text\":\"I made it for you.\\n\\nX: " + copyAnchor.m_123341_() + "\\nY: " + copyAnchor.m_123342_() + "\\nZ: " + copyAnchor.m_123343_() + "\"}"));
        tag.m_128365_("pages", pages);

        book.m_41751_(tag);
        return book;
    }

    private static ItemStack createInvitationMap(ServerLevel level, BlockPos copyAnchor) {
        // The map is centred using only the anchor's x and z; the y value reaches the player only
        // through the name and lore lines.
        ItemStack map = MapItem.m_42886_(level, copyAnchor.m_123341_(), copyAnchor.m_123343_(), (byte) 2, true, true);
        String coords = "X " + copyAnchor.m_123341_() + " Y " + copyAnchor.m_123342_() + " Z " + copyAnchor.m_123343_();
        map.m_41714_(Component.m_237113_("Base Map - " + coords));
        // Marks the map with its own flag key but the same coordinate keys as the books, so code
        // reading coordinates alone cannot tell a map from a book.
        CompoundTag tag = map.m_41784_();
        tag.m_128379_(DESTINATION_MAP_FLAG, true);
        tag.m_128405_(COPY_X_TAG, copyAnchor.m_123341_());
        tag.m_128405_(COPY_Y_TAG, copyAnchor.m_123342_());
        tag.m_128405_(COPY_Z_TAG, copyAnchor.m_123343_());

        // An existing display compound is reused so entries already in it are kept; only its Lore
        // list is replaced with the five lines below.
        CompoundTag display = tag.m_128441_("display") ? tag.m_128469_("display") : new CompoundTag();
        ListTag lore = new ListTag();
        lore.add(StringTag.m_129297_("{\"text\":\"Destination Coordinates\"}"));
        lore.add(StringTag.m_129297_("{\"text\":\"X: " + copyAnchor.m_123341_() + "\"}"));
        lore.add(StringTag.m_129297_("{\"text\":\"Y: " + copyAnchor.m_123342_() + "\"}"));
        lore.add(StringTag.m_129297_("{\"text\":\"Z: " + copyAnchor.m_123343_() + "\"}"));
        lore.add(StringTag.m_129297_("{\"text\":\"Map face cannot render raw XYZ in vanilla.\"}"));
        display.m_128365_("Lore", lore);
        tag.m_128365_("display", display);
        return map;
    }

    public static boolean placeBanishmentChest(ServerLevel level, CopierStructure structure) {
        BlockPos copyAnchor = structure.getCopyAnchor();
        // Unlike the invitation chest there is no bed search; the ring search runs around the copy
        // anchor itself.
        BlockPos chestPos = findChestPosition(level, copyAnchor);
        if (chestPos == null) {
            TheCopierMod.LOGGER.info("Could not find valid banishment chest position near {}", copyAnchor);
            return false;
        }

        level.m_7731_(chestPos, Blocks.f_50087_.m_49966_(), 3);
        BlockEntity blockEntity = level.m_7702_(chestPos);
        if (blockEntity instanceof ChestBlockEntity chest) {
            ItemStack book = createBanishmentBook(copyAnchor);
            // Only slot 0 is filled; isBanishmentChestForStructure still scans all slots, so the
            // book is found even if moved within the chest.
            chest.m_6836_(0, book);
            chest.m_6596_();
            // Same fallback as the invitation path: no passing spot or no chest entity returns
            // false, and a null player lookup only skips the message.
            level.m_7260_(chestPos, level.m_8055_(chestPos), level.m_8055_(chestPos), 3);
            ServerPlayer player = level.m_7654_().m_6846_().m_11259_(structure.getPlayerId());
            if (player != null) {
                ModMessages.showCenteredMessage(player, "I left something behind.", "At my base.", 10, 70, 20);
            }
            TheCopierMod.LOGGER.info("Placed banishment chest at {} for copied base {}", chestPos, copyAnchor);
            return true;
        }

        TheCopierMod.LOGGER.info("Banishment chest block entity missing at {}", chestPos);
        return false;
    }

    /**
     * Carries the banishment flag and the copy anchor coordinates, which
     * isBanishmentBookForStructure and isBanishmentChestForStructure compare against the
     * structure.
     */
    private static ItemStack createBanishmentBook(BlockPos copyAnchor) {
        ItemStack book = new ItemStack(Items.f_42615_);
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("title", "You Were Here");
        tag.m_128359_("author", "The Copier");
        tag.m_128379_(BANISHMENT_BOOK_FLAG, true);
        tag.m_128405_(COPY_X_TAG, copyAnchor.m_123341_());
        tag.m_128405_(COPY_Y_TAG, copyAnchor.m_123342_());
        tag.m_128405_(COPY_Z_TAG, copyAnchor.m_123343_());

        ListTag pages = new ListTag();
        pages.add(StringTag.m_129297_("{\"text\":\"You found my base.\\n\\nYou were not supposed to snoop around.\"}"));
        pages.add(StringTag.m_129297_("{\"text\":\"So I sent you away.\\n\\nYou should have listened when I warned you.\"}"));
        pages.add(StringTag.m_129297_("{\"text\":\"I watched you build.\\n\\nI watched you sleep.\\n\\nI watched you learn.\"}"));
        pages.add(StringTag.m_129297_("{\"text\":\"Now you know how it feels.\\n\\nTo copy another players work.\"}"));
        pages.add(StringTag.m_129297_("{\"text\":\"If you come back again,\\n\\nI may not be as nice, now leave or else.\"}"));
        tag.m_128365_("pages", pages);

        book.m_41751_(tag);
        return book;
    }
}
