package app.camera

/** The type FrameSyncManager is given its network settings under (definition id 27). */
interface NetworkConfig
