package com.drarolix.AwBG2;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/** The game's background tune, looping from the moment it is made. */
final class Music
{
  Music() {
    try {
      Player player = Manager.createPlayer(
        getClass().getResourceAsStream( "/snd/music.wav" ), "audio/x-wav" );
      player.setLoopCount( -1 );
      player.start();
    } catch( Exception e ) {
      // A device with no audio line plays nothing.
    }
  }
}
