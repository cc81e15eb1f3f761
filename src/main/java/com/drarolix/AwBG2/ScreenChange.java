package com.drarolix.AwBG2;

/**
 * A change of screen that the app takes when the screen sets pendingChange: 17 who starts, 18 the
 * winner, 19 the places and then the menu.
 */
final class ScreenChange
{
  final int id;

  ScreenChange( int id ) {
    this.id = id;
  }
}
