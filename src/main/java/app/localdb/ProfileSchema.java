/*
 * Holds a static map from key strings to ProfileField entries. Each entry carries a column name,
 * an info string array and an int pair in the {type, key flag} form that LocalDb.syncTable reads.
 * Most entries are built with the defaulting constructor, which fills in an empty info array, a
 * TEXT column that is not a key, or both.
 */
package app.localdb;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.collections.MapsKt;
import kotlin.Pair;
import java.util.Arrays;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class ProfileSchema {

    public static final ProfileSchemaCompanion Companion = new ProfileSchemaCompanion(null);

    public static Map<String, ProfileField> profileFields;

    static {
        // mapOf keeps argument order, so iteration follows this list. "id" alone gets an explicit
        // {4, 1}, an INTEGER key with empty info. Entries built with mask 6 get empty info and {1,
        // 0}. Entries built with mask 4 keep the string arrays passed to them and get {1, 0}.
        profileFields = MapsKt.mapOf(new Pair("id", new ProfileField("id", new String[0], new int[]{4, 1})), new Pair("phone", new ProfileField("phone", (String[]) null, (int[]) null, 6)), new Pair("vip\u7b49\u7ea7", new ProfileField("vip_level", (String[]) null, (int[]) null, 6)), new Pair("vip\u5230\u671f\u65f6\u95f4", new ProfileField("vip_expire", (String[]) null, (int[]) null, 6)), new Pair("session", new ProfileField("session", (String[]) null, (int[]) null, 6)), new Pair("login_time", new ProfileField("login_time", (String[]) null, (int[]) null, 6)), new Pair("\u6635\u79f0", new ProfileField("nickname", (String[]) null, (int[]) null, 6)), new Pair("\u6027\u522b", new ProfileField("sex", new String[]{"\u7537", "\u5973"}, (int[]) null, 4)), new Pair("\u8eab\u9ad8", new ProfileField("height", (String[]) null, (int[]) null, 6)), new Pair("province", new ProfileField("province", (String[]) null, (int[]) null, 6)), new Pair("city", new ProfileField("city", (String[]) null, (int[]) null, 6)), new Pair("\u751f\u65e5", new ProfileField("birthday", (String[]) null, (int[]) null, 6)), new Pair("native_province", new ProfileField("native_province", (String[]) null, (int[]) null, 6)), new Pair("native_city", new ProfileField("native_city", (String[]) null, (int[]) null, 6)), new Pair("\u5b97\u6559", new ProfileField("faith", new String[]{"\u65e0\u4fe1\u4ef0", "\u57fa\u7763\u6559", "\u4f5b\u6559", "\u9053\u6559", "\u4f0a\u65af\u5170\u6559", "\u5176\u4ed6"}, (int[]) null, 4)), new Pair("\u5b66\u5386", new ProfileField("education", new String[]{"\u9ad8\u4e2d\u53ca\u4ee5\u4e0b", "\u5927\u4e13", "\u672c\u79d1", "\u7855\u58eb", "\u535a\u58eb"}, (int[]) null, 4)), new Pair("\u5b66\u6821", new ProfileField("school", (String[]) null, (int[]) null, 6)), new Pair("\u884c\u4e1a", new ProfileField("trade", (String[]) null, (int[]) null, 6)), new Pair("\u7b7e\u540d", new ProfileField("text", (String[]) null, (int[]) null, 6)), new Pair("\u8bed\u97f3", new ProfileField("voice", (String[]) null, (int[]) null, 6)), new Pair("\u60c5\u611f", new ProfileField("marriage", new String[]{"\u4fdd\u5bc6", "\u5355\u8eab", "\u604b\u7231\u4e2d", "\u5df2\u5a5a"}, (int[]) null, 4)), new Pair("\u76f8\u518c", new ProfileField("photos", (String[]) null, (int[]) null, 6)), new Pair("\u7c89\u4e1d", new ProfileField("fans", (String[]) null, (int[]) null, 6)), new Pair("\u4f5c\u606f", new ProfileField("routine", new String[]{"\u65e9\u8d77\u65e9\u7761\u6709\u89c4\u5f8b", "\u7ecf\u5e38\u591c\u732b\u5b50", "\u7ecf\u5e38\u65e9\u8d77\u9e1f", "\u5076\u5c14\u61d2\u6563\u4e0b", "\u6ca1\u6709\u89c4\u5f8b"}, (int[]) null, 4)), new Pair("\u953b\u70bc", new ProfileField("exercise", new String[]{"\u7ecf\u5e38\u953b\u70bc", "\u5076\u5c14\u953b\u70bc", "\u4e0d\u559c\u6b22\u953b\u70bc"}, (int[]) null, 4)), new Pair("\u62bd\u70df", new ProfileField("smoke", new String[]{"\u4e0d\u62bd\u70df\u4e5f\u8ba8\u538c\u4ed6\u4eba\u62bd\u70df", "\u4e0d\u62bd\u70df\u4f46\u4e0d\u4ecb\u610f\u4ed6\u4eba\u62bd\u70df", "\u793e\u4ea4\u573a\u5408\u5076\u5c14\u62bd\u70df", "\u6bcf\u5468\u62bd\u51e0\u6b21\u70df", "\u6bcf\u5929\u90fd\u4f1a\u62bd\u70df", "\u57fa\u672c\u70df\u4e0d\u79bb\u624b"}, (int[]) null, 4)), new Pair("\u559d\u9152", new ProfileField("wine", new String[]{"\u4e0d\u559d\u9152", "\u793e\u4ea4\u9700\u8981\u4f1a\u559d\u70b9\u9152", "\u5fc3\u60c5\u597d\u65f6\u4f1a\u559d\u70b9\u9152", "\u6bcf\u5468\u559d\u51e0\u6b21\u9152", "\u6bcf\u5929\u90fd\u4f1a\u559d\u70b9\u9152"}, (int[]) null, 4)), new Pair("\u5ba0\u7269", new ProfileField("pet", new String[]{"\u6ca1\u6709\uff0c\u4e5f\u4e0d\u63a5\u53d7", "\u6682\u65f6\u6ca1\u6709\uff0c\u4f46\u4e0d\u53cd\u5bf9", "\u559c\u6b22\uff0c\u5bb6\u91cc\u6709\u517b\u5c0f\u72d7", "\u559c\u6b22\uff0c\u5bb6\u91cc\u6709\u517b\u732b\u54aa"}, (int[]) null, 4)));
    }

    public static final class ProfileSchemaCompanion {
        /**
         * The marker argument is ignored; the class holds nothing.
         */
        public /* synthetic */ ProfileSchemaCompanion(DefaultConstructorMarker f) {
        }
    }

    public static final class ProfileField {
        /**
         * All three fields are public and mutable, and hashCode reads them, so assigning one
         * changes the entry's hash.
         */
        public String name;
        public String[] info;
        public int[] column;

        @Override
        public int hashCode() {
            String name = this.name;
            int columnHash = 0;
            // Gives (h(name) * 31 + h(info)) * 31 + h(column), with a null field counting as 0;
            // the arrays hash by content.
            int hashCode = (name != null ? name.hashCode() : 0) * 31;
            String[] info = this.info;
            int hashCode2 = (hashCode + (info != null ? Arrays.hashCode(info) : 0)) * 31;
            int[] column = this.column;
            if (column != null) {
                columnHash = Arrays.hashCode(column);
            }
            return hashCode2 + columnHash;
        }

        @Override
        public boolean equals(Object obj) {
            // The same reference is equal at once; otherwise obj must be a ProfileField whose
            // three fields each pass the null-safe Intrinsics.areEqual.
            if (this != obj) {
                if (obj instanceof ProfileField) {
                    ProfileField profileField = (ProfileField) obj;
                    if (Intrinsics.areEqual(this.name, profileField.name) && Intrinsics.areEqual(this.info, profileField.info) && Intrinsics.areEqual(this.column, profileField.column)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public String toString() {
            // Arrays are printed by content; the "id" entry prints as "Item(name=id, info=[],
            // column=[4, 1])".
            return new StringBuilder("Item(name=").append(this.name).append(", info=").append(Arrays.toString(this.info)).append(", column=").append(Arrays.toString(this.column)).append(")").toString();
        }

        /**
         * No defaults apply here. Arguments are checked in order name, info, column, so the
         * message names the first null one.
         */
        public ProfileField(String name, String[] info, int[] column) {
            if (name == null) {
                throw new NullPointerException("Parameter specified as non-null is null: parameter name");
            } else if (info == null) {
                throw new NullPointerException("Parameter specified as non-null is null: parameter info");
            } else if (column != null) {
                this.name = name;
                this.info = info;
                this.column = column;
            } else {
                throw new NullPointerException("Parameter specified as non-null is null: parameter column");
            }
        }

        /**
         * defaultsMask replaces arguments with defaults. Bit 2 sets info to an empty array, and bit
         * 4 sets column to {1, 0}, TEXT and not a key. A replaced argument may be passed as null.
         * With defaultsMask = 6 only name matters.
         */
        public ProfileField(String name, String[] info, int[] column, int defaultsMask) {
            // Each call builds new default arrays, so no two entries share one. Only the 2 and 4
            // bits are read, and name is still required.
            info = (defaultsMask & 2) != 0 ? new String[0] : info;
            column = (defaultsMask & 4) != 0 ? new int[]{1, 0} : column;
            if (name == null) {
                throw new NullPointerException("Parameter specified as non-null is null: parameter name");
            } else if (info == null) {
                throw new NullPointerException("Parameter specified as non-null is null: parameter info");
            } else if (column != null) {
                this.name = name;
                this.info = info;
                this.column = column;
            } else {
                throw new NullPointerException("Parameter specified as non-null is null: parameter column");
            }
        }
    }

}
