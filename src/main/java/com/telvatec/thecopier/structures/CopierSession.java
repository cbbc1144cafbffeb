package com.telvatec.thecopier.structures;

import net.minecraft.core.BlockPos;

/**
 * Represents a copier structure instance.
 */
public class CopierSession {
    private final CopierStructure structure;
    
    public CopierSession(CopierStructure structure) {
        this.structure = structure;
    }
    
    /**
     * Convert a source position to a copy position.
     */
    public BlockPos toCopyPos(BlockPos sourcePos) {
        return structure.toCopyPos(sourcePos);
    }
    
    /**
     * Get the underlying structure.
     */
    public CopierStructure getStructure() {
        return structure;
    }
}
