package com.talbera.fkinput;

/**
 * Describes a two-finger pinch. No pinch is recognised yet, so it carries nothing.
 */
public class PointerEventPinchInfo {
}
