/*
 * Holds typography settings whose only stored state is a heading-bold flag and a leading value.
 * The no-argument constructor is the only one and the fields are final, so every instance carries
 * headingBold true and leading 0.3f. Body and heading fonts are not fields: equality checks, and
 * the printed form reads, the shared ReadingFont.INSTANCE.
 */
package app.ui.theme;

public final class ReadingTypeface {
    public final boolean headingBold;
    public final float leading;

    public ReadingTypeface() {
        this.headingBold = true;
        this.leading = 0.3f;
    }

    @Override
    public final boolean equals(Object obj) {
        if(this == obj) {
            return true;
        }
        if(!(obj instanceof ReadingTypeface)) {
            return false;
        }
        ReadingTypeface other = (ReadingTypeface)obj;
        if(!ReadingFont.INSTANCE.equals(ReadingFont.INSTANCE)) {
            return false;
        }
        if(!ReadingFont.INSTANCE.equals(ReadingFont.INSTANCE)) {
            return false;
        }
        if(this.headingBold != other.headingBold) {
            return false;
        }
        // Float.compare treats NaN as equal to NaN and 0.0f as differing from -0.0f, which matches
        // Float.hashCode so equal objects hash alike.
        return Float.compare(this.leading, other.leading) == 0;
    }

    @Override
    public final int hashCode() {
        // The constant term is fixed, so the hash varies only with headingBold and leading.
        return Float.hashCode(this.leading) + (81176096 + Boolean.hashCode(this.headingBold)) * 31;
    }

    @Override
    public final String toString() {
        // Both body and heading print the same ReadingFont.INSTANCE.
        StringBuilder builder = new StringBuilder("ReadingTypeface(body=");
        builder.append(ReadingFont.INSTANCE);
        builder.append(", heading=");
        builder.append(ReadingFont.INSTANCE);
        builder.append(", headingBold=");
        builder.append(this.headingBold);
        builder.append(", leading=");
        builder.append(this.leading);
        builder.append(")");
        return builder.toString();
    }
}
