package observers

/** A function that FunctionObserverAdapter (any classId but 0) passes each changed value to. */
fun interface DelegateObserver : (Any?) -> Any?
