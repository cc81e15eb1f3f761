package com.drarolix.AwBG2;

/** Describes one player of a level: its type, name and slot. */
final class LevelInfo
{
  int type;
  String name;
  byte slot;
}
