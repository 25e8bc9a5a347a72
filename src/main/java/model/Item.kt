package model

/** A remote volume command for the main or the background player. */
enum class Item { MUTE, UNMUTE, SEEK }
