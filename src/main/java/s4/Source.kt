package s4

/** The source AppCoroutine kind 12 is created with; that kind only fails. */
interface Source
