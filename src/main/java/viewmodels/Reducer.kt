package viewmodels

/** Maps a screen's state to its next state. */
typealias Reducer<T> = (T) -> T
