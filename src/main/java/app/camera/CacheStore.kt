package app.camera

/** The type ProblemViewModel is given the image store under (definition id 26). */
interface CacheStore
