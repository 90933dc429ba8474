package org.prisalor.fismycelium.client.gui;

/** Marker interface for screens drawn over a blurred background. */
public interface BlurBackground {
}
