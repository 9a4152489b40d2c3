package io.github.luizgrp.sectionedrecyclerviewadapter;

/**
 * Stand-in for SectionedRecyclerViewAdapter, which no registry here serves: the app only names
 * the type, so the class is bare.
 */
public class SectionedRecyclerViewAdapter {
}
