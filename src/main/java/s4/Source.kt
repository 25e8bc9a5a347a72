package s4

/** The source p_2 kind 12 is created with; that kind only fails. */
interface Source
