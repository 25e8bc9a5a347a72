package app.support;

import androidx.lifecycle.a1_2;
import androidx.lifecycle.f1_2;
import androidx.recyclerview.widget.RecyclerView;

import com.google.ads.interactivemedia.v3.internal.zzadf;
import com.google.android.gms.internal.atv_ads_framework.e0_2;
import com.google.android.gms.internal.measurement.b5_2;
import com.google.android.gms.internal.measurement.j_2;
import com.google.android.gms.internal.measurement.n_2;
import com.google.android.gms.internal.measurement.q_2;
import com.google.android.gms.internal.measurement.t_2;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import rb.r_2;

import text.StringTemplates;

import vf.z_2;

/* Small shared helpers for arithmetic, string building and code remapping. */
public abstract class CodeHelpers {
    public static int sumEncodedSizes4(int i, int i2, int i3, int i4) {
        // Only the first argument passes through e0_2.X. The other three are added as they are.
        return e0_2.X(i) + i2 + i3 + i4;
    }

    public static int sumMeasurementSizes(int sizeA, int sizeB, int sizeC) {
        return b5_2.d0(sizeA) + sizeB + sizeC;
    }

    /**
     * Known codes are 1 to 12. Any other value, 0 included, reaches throw null, which raises a
     * NullPointerException.
     */
    public static String uploadEligibilityName(int i) {
        return switch (i) {
            case 1 -> "CLIENT_UPLOAD_ELIGIBILITY_UNKNOWN";
            case 2 -> "CLIENT_UPLOAD_ELIGIBLE";
            case 3 -> "MEASUREMENT_SERVICE_NOT_ENABLED";
            case 4 -> "ANDROID_TOO_OLD";
            case 5 -> "NON_PLAY_MODE";
            case 6 -> "SDK_TOO_OLD";
            case 7 -> "MISSING_JOB_SCHEDULER";
            case 8 -> "NOT_ENABLED_IN_MANIFEST";
            case 9 -> "CLIENT_FLAG_OFF";
            case 10 -> "SERVICE_FLAG_OFF";
            case 11 -> "PINNED_TO_SERVICE_UPLOAD";
            case 12 -> "MISSING_SGTM_SERVER_URL";
            default -> throw null;
        };
    }

    /**
     * Members of target are tried first and must be an h to be called. Only when no member exists
     * is hasOwnProperty handled, and any other name throws.
     */
    public static n_2 callObjectFunction(j_2 target, q_2 call, r_2 scope, ArrayList arrayList) {
        String str = call.C;
        if (target.d(str)) {
            n_2 member = target.a(str);
            if (member instanceof com.google.android.gms.internal.measurement.h) {
                return ((com.google.android.gms.internal.measurement.h) member).f(scope, arrayList);
            }
            throw new IllegalArgumentException(StringTemplates.suffixed(str, " is not a function"));
        }
        if (!"hasOwnProperty".equals(str)) {
            throw new IllegalArgumentException(StringTemplates.prefixed("Object has no function ", str));
        }
        com.bumptech.glide.c_2.O("hasOwnProperty", 1, arrayList);
        // Reads the first argument, so the argument list must not be empty.
        n_2 property = ((t_2) scope.E).c(scope, (n_2) arrayList.get(0));
        // Tests the evaluated argument's zzc text as a member name of target.
        return target.d(property.zzc()) ? n_2.g : n_2.h;
    }

    public static a1_2 createViewModel(f1_2 provider, ag.d_2 modelClass, o1.f_2 extras) {
        Intrinsics.checkNotNullParameter(modelClass, "modelClass");
        return provider.v(com.bumptech.glide.c_2.t(modelClass), extras);
    }

    /**
     * Event types 0 to 8 map to 1 to 9, and 20 to 22 map to 10 to 12. Every other input maps to 0.
     */
    public static int remapForward(int eventType) {
        return switch (eventType) {
            case 0 -> 1;
            case 1 -> 2;
            case 2 -> 3;
            case 3 -> 4;
            case 4 -> 5;
            case 5 -> 6;
            case 6 -> 7;
            case 7 -> 8;
            case 8 -> 9;
            default -> switch (eventType) {
                case 20 -> 10;
                case 21 -> 11;
                case 22 -> 12;
                default -> 0;
            };
        };
    }

    public static int combineFlags(int i, int i2, int i3, int i4) {
        // Bit 128 is always set, so four zero arguments still give 128.
        return i | i2 | i3 | 128 | i4;
    }

    /**
     * This is the inverse of remapForward for 1 to 12, so 21 maps to 11 and back to 21. 0, the
     * fallback of remapForward, has no inverse and throws NullPointerException.
     */
    public static int remapBackward(int i) {
        switch (i) {
            case 1:
                return 0;
            case 2:
                return 1;
            case 3:
                return 2;
            case 4:
                return 3;
            case 5:
                return 4;
            case 6:
                return 5;
            case 7:
                return 6;
            case 8:
                return 7;
            case 9:
                return 8;
            case 10:
                return 20;
            case 11:
                return 21;
            case 12:
                return 22;
            default:
                throw null;
        }
    }

    public static boolean isLengthDelimited(int tag, boolean isPacked) {
        // Only the low three bits of the tag count. Tag 12 gives 4 and returns true; tag 11 gives
        // 3 and is true only when isPacked is set.
        int wireType = tag & 7;
        return wireType == 4 || (isPacked && wireType == 3);
    }

    public static int sumSignedVarintSizes(int a, int b, int c) {
        return zzadf.zzz(a) + b + c;
    }

    public static int sumFour(int a, int b, int c, int d) {
        return a + b + c + d;
    }

    public static String concatWithChar(char c, String str, String str2) {
        // The char is appended last, after both strings, so '!', "a", "b" gives "ab!".
        return new StringBuilder(str).append(str2).append(c).toString();
    }

    public static String concatIntsAndStrings(int i, int i2, String str, String str2) {
        // Output order is str, i, str2, i2, so 1, 2, "x=", ",y=" gives "x=1,y=2".
        return new StringBuilder(str).append(i).append(str2).append(i2).toString();
    }

    public static String appendViewState(RecyclerView recyclerView, StringBuilder stringBuilder) {
        // Appends to the caller's builder and returns its whole content, not only the added part.
        stringBuilder.append(recyclerView.B());
        return stringBuilder.toString();
    }

    public static String appendClassName(Class cls, String str) {
        return new StringBuilder(str).append(cls).toString();
    }

    public static String concatFive(String str, String str2, String str3, String str4, String str5) {
        return new StringBuilder(str).append(str2).append(str3).append(str4).append(str5).toString();
    }

    public static String appendIntAndChar(StringBuilder stringBuilder, int i, char c) {
        stringBuilder.append(i).append(c);
        return stringBuilder.toString();
    }

    public static String appendLongAndString(StringBuilder stringBuilder, long j, String str) {
        stringBuilder.append(j).append(str);
        return stringBuilder.toString();
    }

    public static String appendTwoStrings(StringBuilder stringBuilder, String str, String str2) {
        stringBuilder.append(str).append(str2);
        return stringBuilder.toString();
    }

    public static String appendThreeStrings(StringBuilder stringBuilder, String str, String str2, String str3) {
        stringBuilder.append(str).append(str2).append(str3);
        return stringBuilder.toString();
    }

    public static String appendTypeName(z_2 reflectionFactory, Class cls, StringBuilder stringBuilder) {
        stringBuilder.append(reflectionFactory.b(cls));
        return stringBuilder.toString();
    }

    public static StringBuilder newBuilderWithInts(int i, int i2, String str, String str2, String str3) {
        return new StringBuilder(str).append(i).append(str2).append(i2).append(str3);
    }

    public static StringBuilder newBuilderIntString(int i, String str, String str2) {
        return new StringBuilder(str).append(i).append(str2);
    }

    public static StringBuilder newBuilderFromStrings(String str, String str2, String str3, String str4, String str5) {
        return new StringBuilder(str).append(str2).append(str3).append(str4).append(str5);
    }

    public static void checkNullCast(Object value) {
        // A null value passes. Any non-null value throws ClassCastException.
        if (value != null) {
            throw new ClassCastException();
        }
    }

    public static void appendIntStringIntString(StringBuilder stringBuilder, int i, String str, int i2, String str2) {
        stringBuilder.append(i).append(str).append(i2).append(str2);
    }

    public static void appendFourStrings(StringBuilder stringBuilder, String str, String str2, String str3, String str4) {
        stringBuilder.append(str).append(str2).append(str3).append(str4);
    }

    public static int sumEncodedSize2(int a, int b, int c) {
        return e0_2.X(a) + b + c;
    }

    public static int scaledSum(int baseValue, int multiplier, int divisor, int offset) {
        // Integer division happens before the offset is added, so 7, 3, 2, 1 gives 21 / 2 = 10,
        // then 11. A divisor of 0 throws ArithmeticException.
        return (baseValue * multiplier) / divisor + offset;
    }

    public static int repeatedSizePlus(int valueCount, int unitSize, int initialSize) {
        // Only valueCount passes through e0_2.X. The result is multiplied by unitSize before
        // initialSize is added.
        return e0_2.X(valueCount) * unitSize + initialSize;
    }
}
