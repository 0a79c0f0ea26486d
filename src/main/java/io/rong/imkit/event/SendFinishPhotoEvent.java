package io.rong.imkit.event;

/** A private photo was sent; the album screen closes. */
public class SendFinishPhotoEvent {
}
