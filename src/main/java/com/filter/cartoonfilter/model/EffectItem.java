package com.filter.cartoonfilter.model;

/**
 * One entry of the editor's effect strip: the effect's label, its thumbnail drawable, and whether
 * EffectTask (true) or ImageEffectProcessor (false) runs it.
 */
public class EffectItem {
    private final String name;
    private final int thumbnail;
    private final boolean usesEffectTask;

    public EffectItem(String name, int thumbnail, boolean usesEffectTask) {
        this.name = name;
        this.thumbnail = thumbnail;
        this.usesEffectTask = usesEffectTask;
    }

    public String getName() {
        return name;
    }

    public int getThumbnail() {
        return thumbnail;
    }

    public boolean usesEffectTask() {
        return usesEffectTask;
    }
}
