/*
 * Exposes section sizes so that code laying out or decorating a grid can find section boundaries
 * without knowing the items.
 */
package com.elrolia.emoji.keyboard.adapter;

/**
 * A grid adapter that lays its items out in sections. The dividers read the section sizes through
 * it; recommendSection is the section, the recommend pager, that SectionedGridAdapterOdd spans over
 * the full width.
 */
public interface SectionedAdapter {

    /**
     * An interface field, so it is implicitly public static final and shared by every
     * implementation.
     */
    int recommendSection = 0;

    int getSectionCount();

    int getItemCountInSection(int section);
}
