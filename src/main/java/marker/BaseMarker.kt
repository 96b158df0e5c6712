package marker

/**
 * The common supertype of the marker interfaces in [Marker]; it declares no members.
 */
public interface BaseMarker
