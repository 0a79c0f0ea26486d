/*
 * Entries are in page order, so each ordinal equals its value.
 */
package com.norrero.moon.main.model

/**
 * The main screen's tabs, by their page index in the pager.
 */
enum class MainTab(val value: Int) {
    match(0),
    Msg(1),
    Me(2)
}
