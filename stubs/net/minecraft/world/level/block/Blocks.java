// Stand-in of the host (Minecraft) for running The Copier without the game; not the game's own code.
package net.minecraft.world.level.block;

import java.util.Set;
import net.minecraft.tags.BlockTags;

/**
 * Builds a small fixed set of blocks, mostly through three helpers: solid, plant and log, where
 * log also creates a stripped twin carrying the same log tag. A state carries only the properties
 * its subclass lists. Only air, water and the plants passed true are replaceable.
 */
public class Blocks {
    public static final Block f_50016_ = new Block("air", false, true, false, SoundType.STONE, Set.of());
    /**
     * An ordinary block here, replaceable and non-colliding, with none of the game's fluid
     * behaviour.
     */
    public static final Block WATER = new Block("water", false, true, false, SoundType.STONE, Set.of());
    public static final Block GRASS_BLOCK = solid("grass_block", SoundType.GRASS);
    public static final Block NETHERRACK = solid("netherrack", SoundType.STONE);
    public static final Block END_STONE = solid("end_stone", SoundType.STONE);
    public static final Block OAK_PLANKS = solid("oak_planks", SoundType.WOOD);
    public static final Block OAK_DOOR = new DoorBlock("oak_door");
    public static final Block RED_BED = new BedBlock("red_bed");
    public static final Block OAK_SIGN = new SignBlock("oak_sign");
    public static final Block f_50752_ = solid("bedrock", SoundType.STONE);
    public static final Block f_50080_ = solid("obsidian", SoundType.STONE);
    public static final Block f_152589_ = solid("deepslate_tiles", SoundType.STONE);
    public static final Block f_152594_ = solid("deepslate_bricks", SoundType.STONE);
    public static final Block f_50091_ = solid("crafting_table", SoundType.WOOD);
    public static final Block f_50094_ = solid("furnace", SoundType.STONE);
    public static final Block f_50087_ = new Block("chest", false, false, true, SoundType.WOOD, Set.of());
    public static final Block f_50174_ = new Block("redstone_torch", false, false, false, SoundType.WOOD, Set.of());
    public static final Block f_50571_ = new Block("bamboo", false, false, true, SoundType.WOOD, Set.of());
    public static final Block f_50128_ = new Block("cactus", false, false, true, SoundType.GRASS, Set.of());
    public static final Block f_50570_ = plant("bamboo_sapling", false);
    public static final Block f_50130_ = plant("sugar_cane", false);
    public static final Block f_152538_ = plant("cave_vines", false);
    public static final Block f_152539_ = plant("cave_vines_plant", false);
    public static final Block f_50702_ = plant("weeping_vines", false);
    public static final Block f_50703_ = plant("weeping_vines_plant", false);
    public static final Block f_50704_ = plant("twisting_vines", false);
    public static final Block f_50653_ = plant("twisting_vines_plant", false);
    public static final Block f_50575_ = plant("kelp", false);
    public static final Block f_50576_ = plant("kelp_plant", false);
    public static final Block f_50111_ = plant("dandelion", false);
    public static final Block f_50112_ = plant("poppy", false);
    public static final Block f_50113_ = plant("blue_orchid", false);
    public static final Block f_50114_ = plant("allium", false);
    public static final Block f_50115_ = plant("azure_bluet", false);
    public static final Block f_50116_ = plant("red_tulip", false);
    public static final Block f_50117_ = plant("orange_tulip", false);
    public static final Block f_50118_ = plant("white_tulip", false);
    public static final Block f_50119_ = plant("pink_tulip", false);
    public static final Block f_50120_ = plant("oxeye_daisy", false);
    public static final Block f_50121_ = plant("cornflower", false);
    public static final Block f_50071_ = plant("lily_of_the_valley", false);
    public static final Block f_50355_ = plant("sunflower", false);
    public static final Block f_50356_ = plant("lilac", false);
    public static final Block f_50357_ = plant("rose_bush", false);
    public static final Block f_50358_ = plant("peony", false);
    public static final Block f_50191_ = plant("vine", true);
    public static final Block f_50037_ = plant("seagrass", true);
    public static final Block f_50038_ = plant("tall_seagrass", true);
    public static final Block f_50034_ = plant("grass", true);
    public static final Block f_50359_ = plant("tall_grass", true);
    public static final Block f_50035_ = plant("fern", true);
    public static final Block f_50360_ = plant("large_fern", true);
    public static final Block f_50036_ = plant("dead_bush", true);
    public static final Block f_50050_ = new Block("oak_leaves", false, false, true, SoundType.GRASS, Set.of(BlockTags.f_13035_));
    public static final Block f_50051_ = new Block("spruce_leaves", false, false, true, SoundType.GRASS, Set.of(BlockTags.f_13035_));
    public static final Block f_50052_ = new Block("birch_leaves", false, false, true, SoundType.GRASS, Set.of(BlockTags.f_13035_));
    public static final Block f_50053_ = new Block("jungle_leaves", false, false, true, SoundType.GRASS, Set.of(BlockTags.f_13035_));
    public static final Block f_50054_ = new Block("acacia_leaves", false, false, true, SoundType.GRASS, Set.of(BlockTags.f_13035_));
    public static final Block f_50055_ = new Block("dark_oak_leaves", false, false, true, SoundType.GRASS, Set.of(BlockTags.f_13035_));
    public static final Block f_220838_ = new Block("mangrove_leaves", false, false, true, SoundType.GRASS, Set.of(BlockTags.f_13035_));
    public static final Block f_152470_ = new Block("azalea_leaves", false, false, true, SoundType.GRASS, Set.of(BlockTags.f_13035_));
    public static final Block f_152471_ = new Block("flowering_azalea_leaves", false, false, true, SoundType.GRASS, Set.of(BlockTags.f_13035_));
    public static final Block f_271115_ = new Block("cherry_leaves", false, false, true, SoundType.GRASS, Set.of(BlockTags.f_13035_));
    public static final Block f_49999_ = log("oak_log");
    public static final Block f_50000_ = log("spruce_log");
    public static final Block f_50001_ = log("birch_log");
    public static final Block f_50002_ = log("jungle_log");
    public static final Block f_50003_ = log("acacia_log");
    public static final Block f_50004_ = log("dark_oak_log");
    public static final Block f_220832_ = log("mangrove_log");
    public static final Block f_271170_ = log("cherry_log");
    public static final Block f_50695_ = log("crimson_stem");
    public static final Block f_50686_ = log("warped_stem");

    private static Block solid(String name, SoundType sound) { return new Block(name, true, false, true, sound, Set.of()); }
    private static Block plant(String name, boolean replaceable) { return new Block(name, false, replaceable, false, SoundType.GRASS, Set.of()); }

    private static Block log(String name) {
        Block log = new Block(name, true, false, true, SoundType.WOOD, Set.of(BlockTags.f_13106_));
        // The stripped block exists only through this field and is not one of the named constants,
        // so it is reached only from its log.
        log.stripped = new Block("stripped_" + name, true, false, true, SoundType.WOOD, Set.of(BlockTags.f_13106_));
        return log;
    }
}
