/*
 * Implements versioned parcel reads and writes on an Android Parcel. Each field is written as a
 * header, a size and an id, followed by its value. n opens a field with a zero size, and
 * closeField later writes the real size into that header. On reading, h walks the headers from
 * position, using each size to jump to the next one until it finds the requested id. a creates a
 * nested instance over the same Parcel that starts at the Parcel's current position, with the
 * prefix indented by two spaces.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseIntArray;

import androidx.versionedparcelable.VersionedParcel;

import util.FileUtil;

import java.lang.reflect.Method;

public final class ParcelVersionedImpl extends VersionedParcel {
    public final Parcel parcel;
    /**
     * This grows by two spaces for each level of nesting created through a.
     */
    public final String prefix;
    /**
     * This is the read offset of the next field header. It starts at startPosition, and h advances
     * it by each field's size.
     */
    public int position;
    public final int startPosition;
    public final int endPosition;
    /**
     * Maps each field id to the Parcel offset where n wrote its header, so closeField can go back
     * and fill in the size.
     */
    public final SparseIntArray positions = new SparseIntArray();
    /**
     * Despite the name, this holds the id of the field open for writing, and -1 means none is
     * open. closeField uses it as the key into positions.
     */
    public int markedPosition = -1;
    /**
     * This is the id from the last header h read, and it is -1 before any header is read.
     */
    public int currentFieldId = -1;

    /**
     * Covers the Parcel from its current data position to its data size, with an empty prefix and
     * fresh caches.
     */
    public ParcelVersionedImpl(final Parcel parcel) {
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new androidx.collection.a_2<String, Method>(), new androidx.collection.a_2<String, Method>(), new androidx.collection.a_2<String, Class>());
    }

    public ParcelVersionedImpl(
        final Parcel parcel,
        final int startPosition,
        final int endPosition,
        final String prefix,
        final androidx.collection.a_2<String, Method> readMethodCache,
        final androidx.collection.a_2<String, Method> writeMethodCache,
        final androidx.collection.a_2<String, Class> sizeMethodCache
    ) {
        super(readMethodCache, writeMethodCache, sizeMethodCache);
        this.parcel = parcel;
        this.startPosition = startPosition;
        this.endPosition = endPosition;
        this.position = startPosition;
        this.prefix = prefix;
    }

    /**
     * If this reader has not advanced, the child's end is this reader's end, and otherwise it is
     * the current read position. For example, with start 0 and end 100, a child made at position 0
     * ends at 100, but one made after position reached 40 ends at 40.
     */
    @Override
    public final ParcelVersionedImpl a() {
        final Parcel p = this.parcel;
        final int p2 = p.dataPosition();
        int i = this.position;
        if (i == this.startPosition) {
            i = this.endPosition;
        }
        return new ParcelVersionedImpl(p, p2, i, FileUtil.concat(new StringBuilder(), this.prefix, "  "), a, b, c);
    }

    /**
     * Reads the int written by o, where any non-zero value counts as true.
     */
    @Override
    public final boolean e() {
        return this.parcel.readInt() != 0;
    }

    /**
     * A length of -1, as written by p for a null array, gives null. A length of 0 gives an empty
     * array.
     */
    @Override
    public final byte[] f() {
        final Parcel p = this.parcel;
        final int length = p.readInt();
        if (length < 0) {
            return null;
        }
        final byte[] b = new byte[length];
        p.readByteArray(b);
        return b;
    }

    @Override
    public final CharSequence g() {
        return TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(this.parcel);
    }

    // Walks the field headers (size, id) until the requested id is reached or passed.
    @Override
    public final boolean h(final int i) {
        while (true) {
            final int endPosition = this.endPosition;
            final int position = this.position;
            if (position >= endPosition) {
                break;
            }
            final int currentFieldId = this.currentFieldId;
            if (currentFieldId == i) {
                return true;
            }
            // Ids are compared as decimal strings, not as numbers. With current id 10 and
            // requested id 9, "10" sorts before "9", so the scan goes on instead of stopping.
            if (String.valueOf(currentFieldId).compareTo(String.valueOf(i)) > 0) {
                return false;
            }
            final Parcel parcel = this.parcel;
            // Reading the size and id leaves the Parcel just past the header, so after a match the
            // next read returns the field's value.
            parcel.setDataPosition(position);
            final int size = parcel.readInt();
            this.currentFieldId = parcel.readInt();
            // The size counts from the start of the header, as closeField writes it, so adding it
            // lands on the next header.
            this.position = size + this.position;
        }
        return this.currentFieldId == i;
    }

    @Override
    public final int i() {
        return this.parcel.readInt();
    }

    @Override
    public final <T extends Parcelable> T k() {
        return this.parcel.readParcelable(ParcelVersionedImpl.class.getClassLoader());
    }

    @Override
    public final String l() {
        return this.parcel.readString();
    }

    /**
     * closeField must run before markedPosition is replaced, or the previous field's size would
     * never be written. The 0 written here is the size slot that closeField fills in later.
     */
    @Override
    public final void n(final int i) {
        closeField();
        this.markedPosition = i;
        positions.put(i, this.parcel.dataPosition());
        r(0);
        r(i);
    }

    @Override
    public final void o(final boolean z) {
        this.parcel.writeInt(z ? 1 : 0);
    }

    @Override
    public final void p(final byte[] array) {
        final Parcel parcel = this.parcel;
        if (array != null) {
            parcel.writeInt(array.length);
            parcel.writeByteArray(array);
        } else {
            parcel.writeInt(-1);
        }
    }

    @Override
    public final void q(final CharSequence charSequence) {
        TextUtils.writeToParcel(charSequence, this.parcel, 0);
    }

    @Override
    public final void r(final int i) {
        this.parcel.writeInt(i);
    }

    @Override
    public final void t(final Parcelable parcelable) {
        this.parcel.writeParcelable(parcelable, 0);
    }

    @Override
    public final void u(final String s) {
        this.parcel.writeString(s);
    }

    // Writes the size of the field that is currently open into its header.
    public final void closeField() {
        // On the first n call markedPosition is -1, so nothing is written. For example, with a
        // header at offset 8 and the data position at 28, the size 20 is written at offset 8,
        // which includes the 8 header bytes, and the position returns to 28.
        final int markedPosition = this.markedPosition;
        if (markedPosition >= 0) {
            final int value = positions.get(markedPosition);
            final Parcel parcel = this.parcel;
            final int dataPosition = parcel.dataPosition();
            parcel.setDataPosition(value);
            parcel.writeInt(dataPosition - value);
            parcel.setDataPosition(dataPosition);
        }
    }
}
