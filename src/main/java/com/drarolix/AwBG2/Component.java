package com.drarolix.AwBG2;

import unnamed.InputResult;

/**
 * Something on a screen that takes turns and keys; Player is the one kind in this game.
 */
public abstract class Component
{
  BaseScreen screen;
  boolean active;
  String label;
  int[] counters;

  public abstract void update();

  public abstract boolean checkTurn();

  public abstract void setActive( boolean active );

  public abstract int getIconId();

  public abstract InputResult onChar( char key );

  /** True for the selected component of its screen. */
  final boolean isFocused() {
    return screen.selectedPlayer == this;
  }
}
