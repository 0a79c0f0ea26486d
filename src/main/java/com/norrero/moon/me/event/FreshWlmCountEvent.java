/*
 * Empty class with no members, so only its type conveys anything.
 */
package com.norrero.moon.me.event;

public class FreshWlmCountEvent {
}
