/*
 * Holds fixed integer tables as public static final arrays, paired with int constants that give
 * positions inside those arrays. The two sides only work together: a reader takes an array and one
 * of that array's position constants, and only that pair yields the intended entry, because the
 * same value often sits at different positions in different arrays. No methods or mutable fields
 * exist here. Every constant is a compile-time int, and each array is built once when the class
 * initializes. Inserting or removing an array element shifts every later slot, so the matching
 * constants, whose values equal their suffixes, must then be renumbered and renamed in step.
 */
package app.ui;

/**
 * Styleable attribute id arrays and the attribute indices into them.
 * A constant STYLEABLE_n_i holds index i into the array STYLEABLE_n.
 */
public final class StyleAttrIds {

    /**
     * The constants are not grouped by array. Entries for arrays 25, 27, 53, 64, 75, 85 and 87
     * alternate from here on, so find every constant for one array by its name prefix, not by
     * where it sits in the file. Each constant's value is the same as its last suffix, and each
     * stays below the length of the array it names.
     */
    public static final int STYLEABLE_25_0 = 0;
    public static final int STYLEABLE_27_4 = 4;
    /**
     * STYLEABLE_53 has nine slots, but its constants only run from 53_1 to 53_8, so slot 0 has no
     * name here.
     */
    public static final int STYLEABLE_53_7 = 7;
    /**
     * Worked example: STYLEABLE_64[11] is 2130969216. The same value sits at position 5 of
     * STYLEABLE_54, reached through STYLEABLE_54_5. Using 64_11 on STYLEABLE_54 would fail, since
     * that array has only ten slots.
     */
    public static final int STYLEABLE_64_11 = 11;
    /**
     * This is the last slot of STYLEABLE_75, which has 19 entries, so 18 is its highest valid
     * index.
     */
    public static final int STYLEABLE_75_18 = 18;
    public static final int STYLEABLE_85_4 = 4;
    /**
     * Worked example: STYLEABLE_87[40] is 2130969117, the 41st of that array's 62 values.
     */
    public static final int STYLEABLE_87_40 = 40;
    /**
     * No STYLEABLE_25_1 is declared, so position 1 of STYLEABLE_25, which holds 16842904, has no
     * name in this class.
     */
    public static final int STYLEABLE_25_2 = 2;
    public static final int STYLEABLE_27_5 = 5;
    /**
     * STYLEABLE_41 has three values, and 41_0, 41_1 and 41_2 cover all of them.
     */
    public static final int STYLEABLE_41_0 = 0;
    public static final int STYLEABLE_53_8 = 8;
    public static final int STYLEABLE_64_12 = 12;
    public static final int STYLEABLE_85_5 = 5;
    public static final int STYLEABLE_87_41 = 41;
    public static final int STYLEABLE_25_3 = 3;
    public static final int STYLEABLE_27_6 = 6;
    public static final int STYLEABLE_41_1 = 1;
    public static final int STYLEABLE_64_13 = 13;
    public static final int STYLEABLE_85_6 = 6;
    public static final int STYLEABLE_87_42 = 42;
    /**
     * STYLEABLE_19 has seven values, and 19_0 through 19_6 name every one of them.
     */
    public static final int STYLEABLE_19_0 = 0;
    public static final int STYLEABLE_25_4 = 4;
    public static final int STYLEABLE_27_7 = 7;
    public static final int STYLEABLE_41_2 = 2;
    public static final int STYLEABLE_54_0 = 0;
    public static final int STYLEABLE_64_14 = 14;
    public static final int STYLEABLE_77_0 = 0;
    public static final int STYLEABLE_85_7 = 7;
    public static final int STYLEABLE_87_43 = 43;
    public static final int STYLEABLE_19_1 = 1;
    public static final int STYLEABLE_25_5 = 5;
    public static final int STYLEABLE_27_8 = 8;
    public static final int STYLEABLE_54_1 = 1;
    public static final int STYLEABLE_64_15 = 15;
    public static final int STYLEABLE_77_1 = 1;
    public static final int STYLEABLE_85_8 = 8;
    public static final int STYLEABLE_87_44 = 44;
    public static final int STYLEABLE_19_2 = 2;
    public static final int STYLEABLE_25_6 = 6;
    public static final int STYLEABLE_27_9 = 9;
    public static final int STYLEABLE_54_2 = 2;
    public static final int STYLEABLE_64_16 = 16;
    public static final int STYLEABLE_77_2 = 2;
    public static final int STYLEABLE_85_9 = 9;
    public static final int STYLEABLE_87_45 = 45;
    public static final int STYLEABLE_19_3 = 3;
    public static final int STYLEABLE_25_7 = 7;
    public static final int STYLEABLE_27_10 = 10;
    public static final int STYLEABLE_54_3 = 3;
    public static final int STYLEABLE_64_17 = 17;
    public static final int STYLEABLE_77_3 = 3;
    public static final int STYLEABLE_85_10 = 10;
    public static final int STYLEABLE_87_46 = 46;
    public static final int STYLEABLE_19_4 = 4;
    public static final int STYLEABLE_25_8 = 8;
    public static final int STYLEABLE_27_11 = 11;
    /**
     * STYLEABLE_44 holds the last three values of STYLEABLE_20. So 44_0 on STYLEABLE_44 and 20_8
     * on STYLEABLE_20 both reach 2130969480, through different indices.
     */
    public static final int STYLEABLE_44_0 = 0;
    public static final int STYLEABLE_54_4 = 4;
    public static final int STYLEABLE_64_18 = 18;
    public static final int STYLEABLE_77_4 = 4;
    /**
     * Index 11 of STYLEABLE_85 is skipped. This slot holds 2130969075, which is also position 16
     * of STYLEABLE_17.
     */
    public static final int STYLEABLE_85_12 = 12;
    public static final int STYLEABLE_87_47 = 47;
    public static final int STYLEABLE_19_5 = 5;
    public static final int STYLEABLE_25_9 = 9;
    public static final int STYLEABLE_27_12 = 12;
    public static final int STYLEABLE_44_1 = 1;
    public static final int STYLEABLE_54_5 = 5;
    public static final int STYLEABLE_64_19 = 19;
    public static final int STYLEABLE_77_5 = 5;
    /**
     * This is the highest named slot of STYLEABLE_85. Slots 13 and 15 of that 16-entry array have
     * no constant.
     */
    public static final int STYLEABLE_85_14 = 14;
    public static final int STYLEABLE_87_48 = 48;
    public static final int STYLEABLE_19_6 = 6;
    public static final int STYLEABLE_25_10 = 10;
    public static final int STYLEABLE_27_13 = 13;
    public static final int STYLEABLE_44_2 = 2;
    public static final int STYLEABLE_54_6 = 6;
    public static final int STYLEABLE_64_20 = 20;
    public static final int STYLEABLE_77_6 = 6;
    public static final int STYLEABLE_87_49 = 49;
    public static final int STYLEABLE_25_11 = 11;
    public static final int STYLEABLE_27_14 = 14;
    public static final int STYLEABLE_54_7 = 7;
    public static final int STYLEABLE_77_7 = 7;
    /**
     * STYLEABLE_86 has a single element, so 0 is its only valid index.
     */
    public static final int STYLEABLE_86_0 = 0;
    public static final int STYLEABLE_87_50 = 50;
    public static final int STYLEABLE_20_0 = 0;
    public static final int STYLEABLE_25_12 = 12;
    public static final int STYLEABLE_27_15 = 15;
    public static final int STYLEABLE_54_8 = 8;
    public static final int STYLEABLE_87_51 = 51;
    public static final int STYLEABLE_20_1 = 1;
    public static final int STYLEABLE_25_13 = 13;
    public static final int STYLEABLE_27_16 = 16;
    public static final int STYLEABLE_54_9 = 9;
    /**
     * STYLEABLE_87 is the largest array with named slots: 62 entries, 60 of them named.
     */
    public static final int STYLEABLE_87_0 = 0;
    /**
     * The numbering jumps from 87_51 to 87_54. Positions 52 and 53 of STYLEABLE_87, holding
     * 2130969675 and 2130969678, have no constants.
     */
    public static final int STYLEABLE_87_54 = 54;
    public static final int STYLEABLE_20_2 = 2;
    public static final int STYLEABLE_25_14 = 14;
    public static final int STYLEABLE_87_1 = 1;
    public static final int STYLEABLE_87_55 = 55;
    public static final int STYLEABLE_20_3 = 3;
    public static final int STYLEABLE_25_15 = 15;
    /**
     * STYLEABLE_28 has two entries, covered by 28_0 and 28_1.
     */
    public static final int STYLEABLE_28_0 = 0;
    public static final int STYLEABLE_48_0 = 0;
    public static final int STYLEABLE_55_0 = 0;
    public static final int STYLEABLE_87_2 = 2;
    public static final int STYLEABLE_87_56 = 56;
    public static final int STYLEABLE_20_4 = 4;
    public static final int STYLEABLE_25_16 = 16;
    public static final int STYLEABLE_28_1 = 1;
    public static final int STYLEABLE_48_1 = 1;
    public static final int STYLEABLE_55_1 = 1;
    public static final int STYLEABLE_87_3 = 3;
    public static final int STYLEABLE_87_57 = 57;
    public static final int STYLEABLE_20_5 = 5;
    public static final int STYLEABLE_25_17 = 17;
    public static final int STYLEABLE_48_2 = 2;
    public static final int STYLEABLE_55_2 = 2;
    public static final int STYLEABLE_70_0 = 0;
    public static final int STYLEABLE_82_0 = 0;
    public static final int STYLEABLE_87_4 = 4;
    public static final int STYLEABLE_87_58 = 58;
    public static final int STYLEABLE_20_6 = 6;
    public static final int STYLEABLE_25_18 = 18;
    public static final int STYLEABLE_48_3 = 3;
    public static final int STYLEABLE_55_3 = 3;
    public static final int STYLEABLE_87_5 = 5;
    public static final int STYLEABLE_87_59 = 59;
    public static final int STYLEABLE_20_7 = 7;
    public static final int STYLEABLE_25_19 = 19;
    public static final int STYLEABLE_55_4 = 4;
    public static final int STYLEABLE_71_0 = 0;
    public static final int STYLEABLE_83_0 = 0;
    public static final int STYLEABLE_87_6 = 6;
    public static final int STYLEABLE_87_60 = 60;
    public static final int STYLEABLE_20_8 = 8;
    public static final int STYLEABLE_25_20 = 20;
    /**
     * STYLEABLE_55 has names for 0 through 4 and then 8 and 9. Positions 5, 6 and 7 have none.
     */
    public static final int STYLEABLE_55_8 = 8;
    public static final int STYLEABLE_83_1 = 1;
    public static final int STYLEABLE_87_7 = 7;
    public static final int STYLEABLE_87_61 = 61;
    public static final int STYLEABLE_20_9 = 9;
    public static final int STYLEABLE_25_21 = 21;
    public static final int STYLEABLE_50_0 = 0;
    public static final int STYLEABLE_55_9 = 9;
    public static final int STYLEABLE_83_2 = 2;
    public static final int STYLEABLE_87_8 = 8;
    public static final int STYLEABLE_20_10 = 10;
    public static final int STYLEABLE_25_22 = 22;
    public static final int STYLEABLE_73_0 = 0;
    public static final int STYLEABLE_87_9 = 9;
    /**
     * STYLEABLE_88 has three values, and 88_0 through 88_2 name them all.
     */
    public static final int STYLEABLE_88_0 = 0;
    public static final int STYLEABLE_25_23 = 23;
    /**
     * No STYLEABLE_34_0 is declared. Position 0 of STYLEABLE_34 holds 2130968998 and is reachable
     * only by a literal index.
     */
    public static final int STYLEABLE_34_1 = 1;
    public static final int STYLEABLE_51_0 = 0;
    public static final int STYLEABLE_56_0 = 0;
    public static final int STYLEABLE_73_1 = 1;
    public static final int STYLEABLE_84_0 = 0;
    public static final int STYLEABLE_87_10 = 10;
    public static final int STYLEABLE_88_1 = 1;
    public static final int STYLEABLE_21_0 = 0;
    public static final int STYLEABLE_25_24 = 24;
    public static final int STYLEABLE_34_2 = 2;
    public static final int STYLEABLE_51_1 = 1;
    public static final int STYLEABLE_56_1 = 1;
    public static final int STYLEABLE_73_2 = 2;
    public static final int STYLEABLE_84_1 = 1;
    public static final int STYLEABLE_87_11 = 11;
    public static final int STYLEABLE_88_2 = 2;
    public static final int STYLEABLE_21_1 = 1;
    public static final int STYLEABLE_25_25 = 25;
    public static final int STYLEABLE_34_3 = 3;
    public static final int STYLEABLE_51_2 = 2;
    public static final int STYLEABLE_73_3 = 3;
    public static final int STYLEABLE_84_2 = 2;
    public static final int STYLEABLE_87_12 = 12;
    public static final int STYLEABLE_21_2 = 2;
    public static final int STYLEABLE_25_26 = 26;
    public static final int STYLEABLE_34_4 = 4;
    public static final int STYLEABLE_51_3 = 3;
    public static final int STYLEABLE_57_0 = 0;
    public static final int STYLEABLE_73_4 = 4;
    public static final int STYLEABLE_84_3 = 3;
    public static final int STYLEABLE_87_13 = 13;
    public static final int STYLEABLE_21_3 = 3;
    public static final int STYLEABLE_25_27 = 27;
    public static final int STYLEABLE_51_4 = 4;
    public static final int STYLEABLE_57_1 = 1;
    public static final int STYLEABLE_73_5 = 5;
    public static final int STYLEABLE_84_4 = 4;
    public static final int STYLEABLE_87_14 = 14;
    /**
     * STYLEABLE_90 has seven values, and 90_0 through 90_6 cover them all.
     */
    public static final int STYLEABLE_90_0 = 0;
    public static final int STYLEABLE_21_4 = 4;
    public static final int STYLEABLE_25_28 = 28;
    public static final int STYLEABLE_35_0 = 0;
    public static final int STYLEABLE_51_5 = 5;
    public static final int STYLEABLE_73_6 = 6;
    public static final int STYLEABLE_84_5 = 5;
    public static final int STYLEABLE_87_15 = 15;
    public static final int STYLEABLE_90_1 = 1;
    public static final int STYLEABLE_21_5 = 5;
    public static final int STYLEABLE_25_29 = 29;
    public static final int STYLEABLE_35_1 = 1;
    public static final int STYLEABLE_51_6 = 6;
    public static final int STYLEABLE_58_0 = 0;
    public static final int STYLEABLE_73_7 = 7;
    public static final int STYLEABLE_84_6 = 6;
    public static final int STYLEABLE_87_16 = 16;
    public static final int STYLEABLE_90_2 = 2;
    public static final int STYLEABLE_21_6 = 6;
    public static final int STYLEABLE_25_30 = 30;
    public static final int STYLEABLE_51_7 = 7;
    public static final int STYLEABLE_58_1 = 1;
    public static final int STYLEABLE_73_8 = 8;
    public static final int STYLEABLE_84_7 = 7;
    public static final int STYLEABLE_87_17 = 17;
    public static final int STYLEABLE_90_3 = 3;
    public static final int STYLEABLE_21_7 = 7;
    public static final int STYLEABLE_25_31 = 31;
    public static final int STYLEABLE_36_0 = 0;
    public static final int STYLEABLE_51_8 = 8;
    public static final int STYLEABLE_73_9 = 9;
    public static final int STYLEABLE_84_8 = 8;
    public static final int STYLEABLE_87_18 = 18;
    public static final int STYLEABLE_90_4 = 4;
    public static final int STYLEABLE_21_8 = 8;
    public static final int STYLEABLE_25_32 = 32;
    public static final int STYLEABLE_36_1 = 1;
    public static final int STYLEABLE_51_9 = 9;
    public static final int STYLEABLE_59_0 = 0;
    public static final int STYLEABLE_84_9 = 9;
    public static final int STYLEABLE_87_19 = 19;
    public static final int STYLEABLE_90_5 = 5;
    public static final int STYLEABLE_21_9 = 9;
    public static final int STYLEABLE_25_33 = 33;
    public static final int STYLEABLE_36_2 = 2;
    public static final int STYLEABLE_51_10 = 10;
    public static final int STYLEABLE_59_1 = 1;
    /**
     * Only positions 2 and 3 of STYLEABLE_74 are named. Positions 0 and 1 hold the same pair of
     * values as STYLEABLE_58.
     */
    public static final int STYLEABLE_74_2 = 2;
    public static final int STYLEABLE_84_10 = 10;
    public static final int STYLEABLE_87_20 = 20;
    public static final int STYLEABLE_90_6 = 6;
    public static final int STYLEABLE_21_10 = 10;
    public static final int STYLEABLE_25_34 = 34;
    public static final int STYLEABLE_36_3 = 3;
    public static final int STYLEABLE_51_11 = 11;
    public static final int STYLEABLE_74_3 = 3;
    public static final int STYLEABLE_84_11 = 11;
    public static final int STYLEABLE_87_21 = 21;
    public static final int STYLEABLE_21_11 = 11;
    public static final int STYLEABLE_25_35 = 35;
    public static final int STYLEABLE_36_4 = 4;
    public static final int STYLEABLE_51_12 = 12;
    public static final int STYLEABLE_60_0 = 0;
    public static final int STYLEABLE_84_12 = 12;
    public static final int STYLEABLE_87_22 = 22;
    public static final int STYLEABLE_25_36 = 36;
    public static final int STYLEABLE_36_5 = 5;
    public static final int STYLEABLE_51_13 = 13;
    public static final int STYLEABLE_60_1 = 1;
    /**
     * STYLEABLE_75 has constants for 0 and for 2 through 18. Position 1 holds 16842788 and has no
     * name.
     */
    public static final int STYLEABLE_75_0 = 0;
    public static final int STYLEABLE_84_13 = 13;
    public static final int STYLEABLE_87_23 = 23;
    public static final int STYLEABLE_22_0 = 0;
    /**
     * No STYLEABLE_25_37 is declared, so the numbering resumes at 38. Position 37 holds
     * 2130969678.
     */
    public static final int STYLEABLE_25_38 = 38;
    public static final int STYLEABLE_36_6 = 6;
    public static final int STYLEABLE_51_14 = 14;
    public static final int STYLEABLE_60_2 = 2;
    public static final int STYLEABLE_75_2 = 2;
    public static final int STYLEABLE_84_14 = 14;
    public static final int STYLEABLE_87_24 = 24;
    public static final int STYLEABLE_11_0 = 0;
    public static final int STYLEABLE_22_1 = 1;
    public static final int STYLEABLE_25_39 = 39;
    public static final int STYLEABLE_36_7 = 7;
    public static final int STYLEABLE_51_15 = 15;
    public static final int STYLEABLE_75_3 = 3;
    public static final int STYLEABLE_84_15 = 15;
    public static final int STYLEABLE_87_25 = 25;
    public static final int STYLEABLE_11_1 = 1;
    public static final int STYLEABLE_22_2 = 2;
    public static final int STYLEABLE_25_40 = 40;
    public static final int STYLEABLE_36_8 = 8;
    public static final int STYLEABLE_51_16 = 16;
    public static final int STYLEABLE_75_4 = 4;
    public static final int STYLEABLE_84_16 = 16;
    public static final int STYLEABLE_87_26 = 26;
    public static final int STYLEABLE_11_2 = 2;
    public static final int STYLEABLE_22_3 = 3;
    public static final int STYLEABLE_36_9 = 9;
    /**
     * The numbering for STYLEABLE_51 jumps from 16 to 19. Positions 17 and 18 hold 2130969675 and
     * 2130969678.
     */
    public static final int STYLEABLE_51_19 = 19;
    public static final int STYLEABLE_75_5 = 5;
    public static final int STYLEABLE_84_17 = 17;
    public static final int STYLEABLE_87_27 = 27;
    public static final int STYLEABLE_11_3 = 3;
    public static final int STYLEABLE_22_4 = 4;
    public static final int STYLEABLE_26_0 = 0;
    public static final int STYLEABLE_36_10 = 10;
    public static final int STYLEABLE_51_20 = 20;
    public static final int STYLEABLE_75_6 = 6;
    public static final int STYLEABLE_84_18 = 18;
    public static final int STYLEABLE_87_28 = 28;
    public static final int STYLEABLE_11_4 = 4;
    public static final int STYLEABLE_22_5 = 5;
    public static final int STYLEABLE_26_1 = 1;
    public static final int STYLEABLE_36_11 = 11;
    /**
     * STYLEABLE_64 has 21 values, and 64_0 through 64_20 name every one.
     */
    public static final int STYLEABLE_64_0 = 0;
    public static final int STYLEABLE_75_7 = 7;
    public static final int STYLEABLE_84_19 = 19;
    public static final int STYLEABLE_87_29 = 29;
    public static final int STYLEABLE_11_5 = 5;
    public static final int STYLEABLE_22_6 = 6;
    public static final int STYLEABLE_26_2 = 2;
    public static final int STYLEABLE_36_12 = 12;
    public static final int STYLEABLE_52_0 = 0;
    public static final int STYLEABLE_64_1 = 1;
    public static final int STYLEABLE_75_8 = 8;
    public static final int STYLEABLE_84_20 = 20;
    public static final int STYLEABLE_87_30 = 30;
    public static final int STYLEABLE_11_6 = 6;
    public static final int STYLEABLE_22_7 = 7;
    public static final int STYLEABLE_26_3 = 3;
    /**
     * STYLEABLE_36 runs from 36_0 to 36_12 and then from 36_15. Positions 13 and 14 hold
     * 2130969675 and 2130969678.
     */
    public static final int STYLEABLE_36_15 = 15;
    public static final int STYLEABLE_52_1 = 1;
    public static final int STYLEABLE_64_2 = 2;
    public static final int STYLEABLE_75_9 = 9;
    public static final int STYLEABLE_84_21 = 21;
    public static final int STYLEABLE_87_31 = 31;
    public static final int STYLEABLE_11_7 = 7;
    public static final int STYLEABLE_22_8 = 8;
    public static final int STYLEABLE_26_4 = 4;
    public static final int STYLEABLE_36_16 = 16;
    public static final int STYLEABLE_52_2 = 2;
    public static final int STYLEABLE_64_3 = 3;
    public static final int STYLEABLE_75_10 = 10;
    public static final int STYLEABLE_84_22 = 22;
    public static final int STYLEABLE_87_32 = 32;
    public static final int STYLEABLE_22_9 = 9;
    public static final int STYLEABLE_26_5 = 5;
    public static final int STYLEABLE_64_4 = 4;
    public static final int STYLEABLE_75_11 = 11;
    public static final int STYLEABLE_84_23 = 23;
    public static final int STYLEABLE_87_33 = 33;
    public static final int STYLEABLE_22_10 = 10;
    public static final int STYLEABLE_26_6 = 6;
    public static final int STYLEABLE_37_0 = 0;
    /**
     * This is the lowest index named for STYLEABLE_53. Position 0 of that array holds 16843277.
     */
    public static final int STYLEABLE_53_1 = 1;
    public static final int STYLEABLE_64_5 = 5;
    public static final int STYLEABLE_75_12 = 12;
    public static final int STYLEABLE_84_24 = 24;
    public static final int STYLEABLE_87_34 = 34;
    public static final int STYLEABLE_13_0 = 0;
    /**
     * This is the highest name for STYLEABLE_22, which has 13 entries. Position 12 holds
     * 2130969678 and has no constant.
     */
    public static final int STYLEABLE_22_11 = 11;
    public static final int STYLEABLE_53_2 = 2;
    public static final int STYLEABLE_64_6 = 6;
    public static final int STYLEABLE_75_13 = 13;
    public static final int STYLEABLE_87_35 = 35;
    public static final int STYLEABLE_13_1 = 1;
    public static final int STYLEABLE_27_0 = 0;
    /**
     * STYLEABLE_38 has 15 entries, and only positions 10 and 11 are named: 2130969224 and
     * 2130969363.
     */
    public static final int STYLEABLE_38_10 = 10;
    public static final int STYLEABLE_53_3 = 3;
    public static final int STYLEABLE_64_7 = 7;
    public static final int STYLEABLE_75_14 = 14;
    public static final int STYLEABLE_85_0 = 0;
    public static final int STYLEABLE_87_36 = 36;
    public static final int STYLEABLE_27_1 = 1;
    public static final int STYLEABLE_38_11 = 11;
    public static final int STYLEABLE_53_4 = 4;
    public static final int STYLEABLE_64_8 = 8;
    public static final int STYLEABLE_75_15 = 15;
    public static final int STYLEABLE_85_1 = 1;
    public static final int STYLEABLE_87_37 = 37;
    /**
     * This is the only constant for STYLEABLE_24. It reaches 2130968769, the fourth of that
     * array's 13 values.
     */
    public static final int STYLEABLE_24_3 = 3;
    public static final int STYLEABLE_27_2 = 2;
    public static final int STYLEABLE_53_5 = 5;
    public static final int STYLEABLE_64_9 = 9;
    public static final int STYLEABLE_75_16 = 16;
    public static final int STYLEABLE_85_2 = 2;
    public static final int STYLEABLE_87_38 = 38;
    public static final int STYLEABLE_27_3 = 3;
    public static final int STYLEABLE_53_6 = 6;
    public static final int STYLEABLE_64_10 = 10;
    public static final int STYLEABLE_75_17 = 17;
    public static final int STYLEABLE_85_3 = 3;
    public static final int STYLEABLE_87_39 = 39;

    /**
     * Holds 29 ascending values. No constant in this class names any of its positions. Its first
     * two values also open STYLEABLE_5.
     */
    public static final int[] STYLEABLE_1 = new int[]{
            2130968670,
            2130968677,
            2130968678,
            2130968901,
            2130968902,
            2130968903,
            2130968904,
            2130968905,
            2130968906,
            2130968943,
            2130968962,
            2130968963,
            2130968998,
            2130969097,
            2130969104,
            2130969152,
            2130969153,
            2130969162,
            2130969190,
            2130969214,
            2130969380,
            2130969463,
            2130969540,
            2130969547,
            2130969548,
            2130969813,
            2130969816,
            2130969924,
            2130969934
    };
    /**
     * Holds one value, so only index 0 is valid. The same value also opens STYLEABLE_32 and
     * STYLEABLE_46.
     */
    public static final int[] STYLEABLE_2 = new int[]{
            16842931
    };
    /**
     * Holds one value. That value is also position 0 of STYLEABLE_24 and position 3 of
     * STYLEABLE_90.
     */
    public static final int[] STYLEABLE_3 = new int[]{
            16843071
    };
    /**
     * Holds no elements, so its length is 0. Any indexed read throws
     * ArrayIndexOutOfBoundsException, and a loop over it runs zero times.
     */
    public static final int[] STYLEABLE_4 = new int[]{
    };
    /**
     * Six values, none named by a constant. The first two and the last one also appear at the
     * start and end of STYLEABLE_1.
     */
    public static final int[] STYLEABLE_5 = new int[]{
            2130968670,
            2130968677,
            2130968849,
            2130969097,
            2130969816,
            2130969934
    };
    /**
     * Two values with no position constants.
     */
    public static final int[] STYLEABLE_6 = new int[]{
            2130969018,
            2130969200
    };
    /**
     * Eight values, no constants. Its first value, 16842994, is also position 1 of both
     * STYLEABLE_83 and STYLEABLE_94.
     */
    public static final int[] STYLEABLE_7 = new int[]{
            16842994,
            2130968754,
            2130968755,
            2130969368,
            2130969369,
            2130969454,
            2130969686,
            2130969700
    };
    /**
     * Six values, the same element for element as STYLEABLE_79. Each initializer builds its own
     * array, so the two fields refer to distinct objects.
     */
    public static final int[] STYLEABLE_8 = new int[]{
            16843036,
            16843156,
            16843157,
            16843158,
            16843532,
            16843533
    };
    /**
     * Two values. 16843161 sits at index 1 here but at index 0 in STYLEABLE_10 and STYLEABLE_80,
     * which shows why an index is tied to its array.
     */
    public static final int[] STYLEABLE_9 = new int[]{
            16842960,
            16843161
    };
    /**
     * Four values, none named.
     */
    public static final int[] STYLEABLE_10 = new int[]{
            16843161,
            16843849,
            16843850,
            16843851
    };
    /**
     * Eight values, all named by 11_0 through 11_7. For example, 11_3 reaches 2130968998.
     */
    public static final int[] STYLEABLE_11 = new int[]{
            16842964,
            16843919,
            16844096,
            2130968998,
            2130969019,
            2130969359,
            2130969360,
            2130969802
    };
    /**
     * Four values without constants.
     */
    public static final int[] STYLEABLE_12 = new int[]{
            2130969794,
            2130969795,
            2130969797,
            2130969798
    };
    /**
     * Two values, reached through 13_0 and 13_1.
     */
    public static final int[] STYLEABLE_13 = new int[]{
            2130969352,
            2130969353
    };
    /**
     * Four values with no position constants.
     */
    public static final int[] STYLEABLE_14 = new int[]{
            16843033,
            2130969723,
            2130969922,
            2130969923
    };
    /**
     * Four values with no position constants.
     */
    public static final int[] STYLEABLE_15 = new int[]{
            16843074,
            2130969916,
            2130969917,
            2130969918
    };
    /**
     * Seven values, none named. Its leading 16842804 also leads STYLEABLE_17, STYLEABLE_25,
     * STYLEABLE_88 and STYLEABLE_90, and starts STYLEABLE_60.
     */
    public static final int[] STYLEABLE_16 = new int[]{
            16842804,
            16843117,
            16843118,
            16843119,
            16843120,
            16843666,
            16843667
    };
    /**
     * 22 values, no constants. 2130969075 sits at position 16 here and at position 12 of
     * STYLEABLE_85.
     */
    public static final int[] STYLEABLE_17 = new int[]{
            16842804,
            2130968662,
            2130968663,
            2130968664,
            2130968665,
            2130968666,
            2130968982,
            2130968983,
            2130968984,
            2130968985,
            2130968987,
            2130968988,
            2130968989,
            2130968990,
            2130969001,
            2130969041,
            2130969075,
            2130969084,
            2130969278,
            2130969362,
            2130969858,
            2130969892
    };
    /**
     * The largest array here, with 127 values, so valid indices run from 0 to 126. No constant
     * names any slot.
     */
    public static final int[] STYLEABLE_18 = new int[]{
            16842839,
            16842926,
            2130968593,
            2130968594,
            2130968595,
            2130968596,
            2130968597,
            2130968598,
            2130968599,
            2130968600,
            2130968601,
            2130968602,
            2130968603,
            2130968604,
            2130968605,
            2130968608,
            2130968609,
            2130968610,
            2130968611,
            2130968612,
            2130968613,
            2130968614,
            2130968615,
            2130968616,
            2130968617,
            2130968618,
            2130968619,
            2130968620,
            2130968621,
            2130968622,
            2130968623,
            2130968624,
            2130968625,
            2130968626,
            2130968632,
            2130968635,
            2130968636,
            2130968637,
            2130968638,
            2130968661,
            2130968729,
            2130968747,
            2130968748,
            2130968749,
            2130968750,
            2130968751,
            2130968757,
            2130968758,
            2130968792,
            2130968799,
            2130968855,
            2130968856,
            2130968857,
            2130968858,
            2130968859,
            2130968860,
            2130968861,
            2130968868,
            2130968869,
            2130968876,
            2130968914,
            2130968959,
            2130968960,
            2130968961,
            2130968964,
            2130968966,
            2130968992,
            2130968993,
            2130968995,
            2130968996,
            2130968997,
            2130969152,
            2130969183,
            2130969364,
            2130969365,
            2130969366,
            2130969367,
            2130969370,
            2130969371,
            2130969372,
            2130969373,
            2130969374,
            2130969375,
            2130969376,
            2130969377,
            2130969378,
            2130969487,
            2130969488,
            2130969489,
            2130969539,
            2130969541,
            2130969561,
            2130969564,
            2130969565,
            2130969566,
            2130969668,
            2130969669,
            2130969670,
            2130969671,
            2130969714,
            2130969715,
            2130969825,
            2130969869,
            2130969871,
            2130969872,
            2130969873,
            2130969875,
            2130969876,
            2130969877,
            2130969878,
            2130969886,
            2130969887,
            2130969985,
            2130969986,
            2130969987,
            2130969988,
            2130970050,
            2130970126,
            2130970127,
            2130970128,
            2130970129,
            2130970130,
            2130970131,
            2130970132,
            2130970133,
            2130970134,
            2130970135
    };
    /**
     * Seven values, every one named by 19_0 through 19_6.
     */
    public static final int[] STYLEABLE_19 = new int[]{
            2130968671,
            2130968681,
            2130968683,
            2130969154,
            2130969417,
            2130969468,
            2130970049
    };
    /**
     * Eleven values, all named. Its last three reappear, in the same order, as the whole of
     * STYLEABLE_44.
     */
    public static final int[] STYLEABLE_20 = new int[]{
            2130968679,
            2130968998,
            2130969029,
            2130969030,
            2130969031,
            2130969032,
            2130969033,
            2130969105,
            2130969480,
            2130969482,
            2130969483
    };
    /**
     * Twelve values, all named by 21_0 through 21_11. Positions 0 and 1 hold the same two values
     * as positions 0 and 1 of STYLEABLE_20.
     */
    public static final int[] STYLEABLE_21 = new int[]{
            2130968679,
            2130968998,
            2130969206,
            2130969209,
            2130969211,
            2130969212,
            2130969215,
            2130969228,
            2130969229,
            2130969230,
            2130969277,
            2130969425
    };
    /**
     * Thirteen values. Constants cover 0 through 11, and the final slot has no name.
     */
    public static final int[] STYLEABLE_22 = new int[]{
            16843840,
            2130968679,
            2130968712,
            2130968713,
            2130968714,
            2130968715,
            2130968716,
            2130968718,
            2130968719,
            2130968720,
            2130969089,
            2130969675,
            2130969678
    };
    /**
     * A single value with no constant.
     */
    public static final int[] STYLEABLE_23 = new int[]{
            2130968639
    };
    /**
     * Thirteen values. Only position 3 is named, through STYLEABLE_24_3.
     */
    public static final int[] STYLEABLE_24 = new int[]{
            16843071,
            16843072,
            2130968768,
            2130968769,
            2130968770,
            2130968772,
            2130968773,
            2130968774,
            2130968907,
            2130968908,
            2130968909,
            2130968910,
            2130968911
    };
    /**
     * 41 values, valid indices 0 to 40. All positions except 1 and 37 have constants.
     */
    public static final int[] STYLEABLE_25 = new int[]{
            16842804,
            16842904,
            16842923,
            16843039,
            16843087,
            16843237,
            2130968795,
            2130968796,
            2130968797,
            2130968798,
            2130968800,
            2130968801,
            2130968802,
            2130968804,
            2130968805,
            2130968806,
            2130968807,
            2130968808,
            2130968809,
            2130968810,
            2130968815,
            2130968816,
            2130968817,
            2130968819,
            2130968842,
            2130968843,
            2130968844,
            2130968845,
            2130968846,
            2130968847,
            2130968848,
            2130969010,
            2130969103,
            2130969163,
            2130969174,
            2130969592,
            2130969675,
            2130969678,
            2130969683,
            2130969888,
            2130969898
    };
    /**
     * Seven values, all named by 26_0 through 26_6.
     */
    public static final int[] STYLEABLE_26 = new int[]{
            2130968794,
            2130968811,
            2130968812,
            2130968813,
            2130969672,
            2130969701,
            2130969702
    };
    /**
     * Seventeen values, all named by 27_0 through 27_16.
     */
    public static final int[] STYLEABLE_27 = new int[]{
            2130968852,
            2130968853,
            2130968912,
            2130969020,
            2130969021,
            2130969022,
            2130969023,
            2130969024,
            2130969025,
            2130969026,
            2130969420,
            2130969658,
            2130969660,
            2130969803,
            2130969924,
            2130969925,
            2130969984
    };
    /**
     * Two values, both named.
     */
    public static final int[] STYLEABLE_28 = new int[]{
            2130969290,
            2130969291
    };
    /**
     * Five values, none named. Its first value also opens STYLEABLE_43.
     */
    public static final int[] STYLEABLE_29 = new int[]{
            16843173,
            16843551,
            16844359,
            2130968640,
            2130969274
    };
    /**
     * Four values, no constants.
     */
    public static final int[] STYLEABLE_30 = new int[]{
            16843015,
            2130968752,
            2130968759,
            2130968760
    };
    /**
     * Two values, no constants.
     */
    public static final int[] STYLEABLE_31 = new int[]{
            2130969253,
            2130969801
    };
    /**
     * Seven values, none named. It starts with the single value held by STYLEABLE_2.
     */
    public static final int[] STYLEABLE_32 = new int[]{
            16842931,
            2130969287,
            2130969288,
            2130969289,
            2130969338,
            2130969348,
            2130969349
    };
    /**
     * Eight values with no position constants.
     */
    public static final int[] STYLEABLE_33 = new int[]{
            2130968655,
            2130968657,
            2130968704,
            2130968854,
            2130968986,
            2130969088,
            2130969713,
            2130969905
    };
    /**
     * Five values. Positions 1 through 4 are named, and position 0 is not.
     */
    public static final int[] STYLEABLE_34 = new int[]{
            2130968998,
            2130969027,
            2130969103,
            2130969683,
            2130969698
    };
    /**
     * Two values, both named. Its first value is the whole content of STYLEABLE_37.
     */
    public static final int[] STYLEABLE_35 = new int[]{
            2130968710,
            2130968711
    };
    /**
     * Seventeen values. Names cover 0 to 12 and then 15 and 16.
     */
    public static final int[] STYLEABLE_36 = new int[]{
            16842766,
            2130968679,
            2130968680,
            2130968728,
            2130968998,
            2130969010,
            2130969034,
            2130969035,
            2130969103,
            2130969155,
            2130969419,
            2130969546,
            2130969592,
            2130969675,
            2130969678,
            2130969683,
            2130970043
    };
    /**
     * One value, reached through 37_0.
     */
    public static final int[] STYLEABLE_37 = new int[]{
            2130968710
    };
    /**
     * Fifteen values. Only positions 10 and 11 carry constants.
     */
    public static final int[] STYLEABLE_38 = new int[]{
            16842927,
            2130969042,
            2130969043,
            2130969044,
            2130969045,
            2130969046,
            2130969047,
            2130969048,
            2130969049,
            2130969051,
            2130969224,
            2130969363,
            2130969603,
            2130969709,
            2130969710
    };
    /**
     * Seven values, each one greater than the one before. None is named.
     */
    public static final int[] STYLEABLE_39 = new int[]{
            2130969076,
            2130969077,
            2130969078,
            2130969079,
            2130969080,
            2130969081,
            2130969082
    };
    /**
     * Ten values, none named.
     */
    public static final int[] STYLEABLE_40 = new int[]{
            16844082,
            16844083,
            16844095,
            16844143,
            16844144,
            2130969074,
            2130969083,
            2130969084,
            2130969085,
            2130970013
    };
    /**
     * Three values, all named.
     */
    public static final int[] STYLEABLE_41 = new int[]{
            16843017,
            16843264,
            2130969086
    };
    /**
     * Twelve values, no constants.
     */
    public static final int[] STYLEABLE_42 = new int[]{
            16843165,
            16843166,
            16843169,
            16843170,
            16843171,
            16843172,
            16843265,
            16843275,
            16844048,
            16844049,
            16844050,
            16844051
    };
    /**
     * Two values, no constants.
     */
    public static final int[] STYLEABLE_43 = new int[]{
            16843173,
            16844052
    };
    /**
     * Three values, all named. They equal positions 8, 9 and 10 of STYLEABLE_20.
     */
    public static final int[] STYLEABLE_44 = new int[]{
            2130969480,
            2130969482,
            2130969483
    };
    /**
     * Nine values, none named.
     */
    public static final int[] STYLEABLE_45 = new int[]{
            16842927,
            16842948,
            16843046,
            16843047,
            16843048,
            2130968963,
            2130968965,
            2130969424,
            2130969682
    };
    /**
     * Four values with no constants. It starts with the same value as STYLEABLE_2.
     */
    public static final int[] STYLEABLE_46 = new int[]{
            16842931,
            16842996,
            16842997,
            16843137
    };
    /**
     * Two values, no constants.
     */
    public static final int[] STYLEABLE_47 = new int[]{
            16843436,
            16843437
    };
    /**
     * Four values, every one named by 48_0 through 48_3.
     */
    public static final int[] STYLEABLE_48 = new int[]{
            2130968672,
            2130968673,
            2130968674,
            2130968675
    };
    /**
     * Five values, none named.
     */
    public static final int[] STYLEABLE_49 = new int[]{
            2130969394,
            2130969395,
            2130969396,
            2130969397,
            2130969398
    };
    /**
     * One value, reached through 50_0. The same value is position 2 of STYLEABLE_72.
     */
    public static final int[] STYLEABLE_50 = new int[]{
            16843296
    };
    /**
     * 21 values. Names cover 0 to 16 and then 19 and 20.
     */
    public static final int[] STYLEABLE_51 = new int[]{
            16842964,
            16843191,
            16843192,
            16843193,
            16843194,
            16843237,
            2130968679,
            2130968680,
            2130968922,
            2130968998,
            2130969162,
            2130969164,
            2130969170,
            2130969173,
            2130969175,
            2130969176,
            2130969592,
            2130969675,
            2130969678,
            2130969807,
            2130969808
    };
    /**
     * Three values, all named.
     */
    public static final int[] STYLEABLE_52 = new int[]{
            2130968793,
            2130969672,
            2130969702
    };
    /**
     * Nine values. Names cover 1 to 8 and leave position 0 unnamed.
     */
    public static final int[] STYLEABLE_53 = new int[]{
            16843277,
            2130968947,
            2130968948,
            2130968949,
            2130968950,
            2130969563,
            2130970137,
            2130970138,
            2130970139
    };
    /**
     * Ten values, all named. Its first four equal positions 1 to 4 of STYLEABLE_51, one index
     * lower here.
     */
    public static final int[] STYLEABLE_54 = new int[]{
            16843191,
            16843192,
            16843193,
            16843194,
            2130969207,
            2130969216,
            2130969217,
            2130969225,
            2130969226,
            2130969230
    };
    /**
     * Ten values. Positions 0 to 4, 8 and 9 are named.
     */
    public static final int[] STYLEABLE_55 = new int[]{
            16843237,
            2130968771,
            2130968795,
            2130968797,
            2130969592,
            2130969675,
            2130969678,
            2130969796,
            2130969807,
            2130969808
    };
    /**
     * Two values, the same as STYLEABLE_57, yet a separate array with its own constants.
     */
    public static final int[] STYLEABLE_56 = new int[]{
            2130968759,
            2130970044
    };
    /**
     * The same two values as STYLEABLE_56, named by 57_0 and 57_1.
     */
    public static final int[] STYLEABLE_57 = new int[]{
            2130968759,
            2130970044
    };
    /**
     * Two values, both named. The same pair appears at 36[13..14], 51[17..18], 55[5..6], 74[0..1]
     * and 87[52..53].
     */
    public static final int[] STYLEABLE_58 = new int[]{
            2130969675,
            2130969678
    };
    /**
     * Two values, both named.
     */
    public static final int[] STYLEABLE_59 = new int[]{
            16844159,
            2130969362
    };
    /**
     * The two values of STYLEABLE_59 with 16842804 placed before them. Each shared value sits one
     * index higher here, so 59_0 and 60_1 both reach 16844159.
     */
    public static final int[] STYLEABLE_60 = new int[]{
            16842804,
            16844159,
            2130969362
    };
    /**
     * Six values with no position constants.
     */
    public static final int[] STYLEABLE_61 = new int[]{
            16842766,
            16842960,
            16843156,
            16843230,
            16843231,
            16843232
    };
    /**
     * 23 values, none named.
     */
    public static final int[] STYLEABLE_62 = new int[]{
            16842754,
            16842766,
            16842960,
            16843014,
            16843156,
            16843230,
            16843231,
            16843233,
            16843234,
            16843235,
            16843236,
            16843237,
            16843375,
            2130968607,
            2130968627,
            2130968631,
            2130968641,
            2130968900,
            2130969175,
            2130969176,
            2130969469,
            2130969681,
            2130969990
    };
    /**
     * Nine values, no constants.
     */
    public static final int[] STYLEABLE_63 = new int[]{
            16842926,
            16843052,
            16843053,
            16843054,
            16843055,
            16843056,
            16843057,
            2130969545,
            2130969810
    };
    /**
     * 21 values, all named by 64_0 through 64_20.
     */
    public static final int[] STYLEABLE_64 = new int[]{
            16842964,
            16842973,
            16843039,
            2130968998,
            2130969096,
            2130969206,
            2130969208,
            2130969210,
            2130969211,
            2130969212,
            2130969213,
            2130969216,
            2130969217,
            2130969218,
            2130969219,
            2130969220,
            2130969221,
            2130969222,
            2130969227,
            2130969230,
            2130969425
    };
    /**
     * Three values, none named.
     */
    public static final int[] STYLEABLE_65 = new int[]{
            16843126,
            16843465,
            2130969477
    };
    /**
     * One value with no constant.
     */
    public static final int[] STYLEABLE_66 = new int[]{
            2130969793
    };
    /**
     * One value with no constant.
     */
    public static final int[] STYLEABLE_67 = new int[]{
            2130970048
    };
    /**
     * Two values with no constants.
     */
    public static final int[] STYLEABLE_68 = new int[]{
            2130969479,
            2130969485
    };
    /**
     * Twelve values, none named.
     */
    public static final int[] STYLEABLE_69 = new int[]{
            16842948,
            16842987,
            16842993,
            2130969036,
            2130969037,
            2130969038,
            2130969039,
            2130969040,
            2130969286,
            2130969587,
            2130969711,
            2130969782
    };
    /**
     * One value, named by 70_0.
     */
    public static final int[] STYLEABLE_70 = new int[]{
            2130969201
    };
    /**
     * One value, named by 71_0.
     */
    public static final int[] STYLEABLE_71 = new int[]{
            2130968717
    };
    /**
     * Seventeen values, no constants. Position 2 holds the single value of STYLEABLE_50.
     */
    public static final int[] STYLEABLE_72 = new int[]{
            16842970,
            16843039,
            16843296,
            16843364,
            2130968842,
            2130968891,
            2130968952,
            2130969090,
            2130969178,
            2130969283,
            2130969557,
            2130969558,
            2130969666,
            2130969667,
            2130969812,
            2130969820,
            2130970057
    };
    /**
     * Ten values, every one named by 73_0 through 73_9.
     */
    public static final int[] STYLEABLE_73 = new int[]{
            2130968917,
            2130968918,
            2130968919,
            2130968920,
            2130968921,
            2130968923,
            2130968924,
            2130968925,
            2130968926,
            2130968927
    };
    /**
     * Four values. Only positions 2 and 3 are named.
     */
    public static final int[] STYLEABLE_74 = new int[]{
            2130969675,
            2130969678,
            2130969807,
            2130969808
    };
    /**
     * Nineteen values. All but position 1 are named.
     */
    public static final int[] STYLEABLE_75 = new int[]{
            16842766,
            16842788,
            16843078,
            16843486,
            16843487,
            2130969092,
            2130969093,
            2130969275,
            2130969276,
            2130969906,
            2130969907,
            2130969908,
            2130969912,
            2130969913,
            2130969914,
            2130969997,
            2130969998,
            2130969999,
            2130970000
    };
    /**
     * Three values, none named.
     */
    public static final int[] STYLEABLE_76 = new int[]{
            2130969706,
            2130969707,
            2130969708
    };
    /**
     * Eight values, all named by 77_0 through 77_7.
     */
    public static final int[] STYLEABLE_77 = new int[]{
            16843039,
            2130968630,
            2130968646,
            2130968676,
            2130968679,
            2130968680,
            2130968998,
            2130969415
    };
    /**
     * Five values with no position constants.
     */
    public static final int[] STYLEABLE_78 = new int[]{
            16842930,
            16843126,
            16843131,
            16843362,
            2130969540
    };
    /**
     * Six values, matching STYLEABLE_8 element for element. No constants name its slots.
     */
    public static final int[] STYLEABLE_79 = new int[]{
            16843036,
            16843156,
            16843157,
            16843158,
            16843532,
            16843533
    };
    /**
     * One value, 16843161, with no constant. The same value sits at index 1 of STYLEABLE_9.
     */
    public static final int[] STYLEABLE_80 = new int[]{
            16843161
    };
    /**
     * Fourteen values, no constants.
     */
    public static final int[] STYLEABLE_81 = new int[]{
            16843044,
            16843045,
            16843074,
            2130969685,
            2130969716,
            2130969823,
            2130969824,
            2130969826,
            2130969909,
            2130969910,
            2130969911,
            2130969996,
            2130970001,
            2130970002
    };
    /**
     * One value, named by 82_0. It is also position 1 of STYLEABLE_56 and STYLEABLE_57.
     */
    public static final int[] STYLEABLE_82 = new int[]{
            2130970044
    };
    /**
     * Three values, all named.
     */
    public static final int[] STYLEABLE_83 = new int[]{
            16842754,
            16842994,
            16843087
    };
    /**
     * 25 values, every one named by 84_0 through 84_24.
     */
    public static final int[] STYLEABLE_84 = new int[]{
            2130969827,
            2130969828,
            2130969829,
            2130969830,
            2130969831,
            2130969832,
            2130969833,
            2130969834,
            2130969835,
            2130969836,
            2130969837,
            2130969838,
            2130969840,
            2130969841,
            2130969842,
            2130969843,
            2130969844,
            2130969845,
            2130969846,
            2130969847,
            2130969848,
            2130969849,
            2130969851,
            2130969852,
            2130969853
    };
    /**
     * Sixteen values. Constants cover 0 to 10, 12 and 14, so positions 11, 13 and 15 have none.
     */
    public static final int[] STYLEABLE_85 = new int[]{
            16842901,
            16842902,
            16842903,
            16842904,
            16842906,
            16842907,
            16843105,
            16843106,
            16843107,
            16843108,
            16843692,
            16844165,
            2130969075,
            2130969084,
            2130969858,
            2130969892
    };
    /**
     * One value, named by 86_0.
     */
    public static final int[] STYLEABLE_86 = new int[]{
            2130969890
    };
    /**
     * 62 values, valid indices 0 to 61. All positions but 52 and 53 are named.
     */
    public static final int[] STYLEABLE_87 = new int[]{
            16842766,
            16842906,
            16843088,
            2130968734,
            2130968735,
            2130968736,
            2130968737,
            2130968738,
            2130968739,
            2130968740,
            2130968741,
            2130968742,
            2130968743,
            2130968744,
            2130968928,
            2130968929,
            2130968930,
            2130968931,
            2130968932,
            2130968933,
            2130969002,
            2130969003,
            2130969004,
            2130969005,
            2130969006,
            2130969007,
            2130969011,
            2130969012,
            2130969013,
            2130969014,
            2130969015,
            2130969016,
            2130969017,
            2130969098,
            2130969099,
            2130969100,
            2130969101,
            2130969113,
            2130969114,
            2130969116,
            2130969117,
            2130969490,
            2130969491,
            2130969492,
            2130969493,
            2130969494,
            2130969526,
            2130969527,
            2130969528,
            2130969542,
            2130969543,
            2130969544,
            2130969675,
            2130969678,
            2130969788,
            2130969789,
            2130969790,
            2130969791,
            2130969792,
            2130969817,
            2130969818,
            2130969819
    };
    /**
     * Three values, all named.
     */
    public static final int[] STYLEABLE_88 = new int[]{
            16842804,
            2130969008,
            2130969009
    };
    /**
     * 35 values, none named.
     */
    public static final int[] STYLEABLE_89 = new int[]{
            16842927,
            16843072,
            2130968606,
            2130968628,
            2130968629,
            2130968669,
            2130968753,
            2130968850,
            2130968851,
            2130968901,
            2130968902,
            2130968903,
            2130968904,
            2130968905,
            2130968906,
            2130969380,
            2130969381,
            2130969416,
            2130969425,
            2130969461,
            2130969462,
            2130969540,
            2130969800,
            2130969813,
            2130969814,
            2130969815,
            2130969924,
            2130969926,
            2130969927,
            2130969928,
            2130969929,
            2130969930,
            2130969931,
            2130969932,
            2130969933
    };
    /**
     * Seven values, all named. 90_3 reaches the single value that STYLEABLE_3 holds at index 0.
     */
    public static final int[] STYLEABLE_90 = new int[]{
            16842804,
            16842965,
            16842998,
            16843071,
            16843072,
            16843087,
            2130968679
    };
    /**
     * Five values with no position constants.
     */
    public static final int[] STYLEABLE_91 = new int[]{
            16842752,
            16842970,
            2130969481,
            2130969484,
            2130969903
    };
    /**
     * Three values, no constants. Its last two also sit side by side in STYLEABLE_36, STYLEABLE_51
     * and STYLEABLE_77.
     */
    public static final int[] STYLEABLE_92 = new int[]{
            16842964,
            2130968679,
            2130968680
    };
    /**
     * One value with no constant.
     */
    public static final int[] STYLEABLE_93 = new int[]{
            16842948
    };
    /**
     * Three values with no constants. Position 1 holds 16842994, the same value as position 0 of
     * STYLEABLE_7.
     */
    public static final int[] STYLEABLE_94 = new int[]{
            16842960,
            16842994,
            16842995
    };
}
