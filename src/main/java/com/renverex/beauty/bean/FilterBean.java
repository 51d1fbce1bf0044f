package com.renverex.beauty.bean;

/**
 * A filter picked in the beauty panel, handed to DefaultEffectListener.onFilterChanged. The
 * recorder applies its built-in filters by name through the other onFilterChanged, so this one
 * carries nothing the app reads.
 */
public class FilterBean {
}
