/*
 * VideoRenderer subclass that keeps its callbacks and records whether dispose has run.
 */
package com.velmeren.media;

import org.tkwebrtc.VideoRenderer;

class TKVideoRenderer extends VideoRenderer implements Cloneable {

  private VideoRenderer.Callbacks callbacks;
  private boolean released;

  VideoRenderer.Callbacks getCallbacks() {
    return callbacks;
  }

  boolean isReleased() {
    return released;
  }

  TKVideoRenderer(VideoRenderer.Callbacks callbacks) {
    super(callbacks);
    this.callbacks = callbacks;
    released = false;
  }

  /**
   * The callbacks are dropped before the base dispose runs, and released becomes true only after
   * super.dispose returns.
   */
  @Override public void dispose() {
    callbacks = null;
    super.dispose();
    released = true;
  }

  @Override
  protected Object clone() throws CloneNotSupportedException {
    return super.clone();
  }
}
