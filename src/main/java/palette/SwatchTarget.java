package palette;

/**
 * Which colour of a picture to take: PREFERRED its vivid colours, FALLBACK its opaque colours,
 * LAST_FALLBACK all of its pixels.
 */
public enum SwatchTarget {
    PREFERRED,
    FALLBACK,
    LAST_FALLBACK
}
