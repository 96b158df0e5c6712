/*
 * Declares a marker type with a nested marker, both extending BaseMarker.
 */
package marker

public interface Marker : BaseMarker {
    public interface Inner : BaseMarker
}
