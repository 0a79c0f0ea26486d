package uievents;

/** Likes were unlocked or read; like lists refresh. */
public class UnlockEvent {
}
