/*
 * Holds fixed tables of integer attribute ids: 140 int arrays, plus 306 int constants that give
 * zero-based positions of single entries within such arrays. The arrays are blank finals that the
 * static initializer assigns once, when the class is initialized. The INDEX fields are
 * compile-time constants, so callers get them inlined and reading one does not initialize the
 * class. No code here ties a given INDEX constant to a given array; callers make that pairing, and
 * a position is only valid when it is less than the length of the array it is used with. The class
 * declares no methods and keeps no state beyond these fields.
 */
package app.ui.resources;

/**
 * Attribute id sets for styled views and the positions of single attributes within those sets.
 */
public final class AttributeIds {
    /**
     * ATTRS_1 has no initializer here. Like every ATTRS field it is a blank final, so Java
     * requires the static block to assign it exactly once; a missing or second assignment is a
     * compile error. Its 29 ids fill positions 0 through 28.
     */
    public static final int[] ATTRS_1;
    /**
     * Names on this line run in text order rather than numeric order (ATTRS_10 comes before
     * ATTRS_2, and ATTRS_99 comes last). Declaration order has no effect on contents, which come
     * only from the static block.
     */
    public static final int[] ATTRS_10, ATTRS_11, ATTRS_12, ATTRS_13, ATTRS_14, ATTRS_15, ATTRS_16, ATTRS_17, ATTRS_18, ATTRS_19, ATTRS_2, ATTRS_20, ATTRS_21, ATTRS_22, ATTRS_23, ATTRS_24, ATTRS_25, ATTRS_26, ATTRS_27, ATTRS_28, ATTRS_29, ATTRS_3, ATTRS_30, ATTRS_31, ATTRS_32, ATTRS_33, ATTRS_34, ATTRS_35, ATTRS_36, ATTRS_37, ATTRS_38, ATTRS_39, ATTRS_4, ATTRS_40, ATTRS_41, ATTRS_42, ATTRS_43, ATTRS_44, ATTRS_45, ATTRS_46, ATTRS_47, ATTRS_48, ATTRS_49, ATTRS_5, ATTRS_50, ATTRS_51, ATTRS_52, ATTRS_53, ATTRS_54, ATTRS_55, ATTRS_56, ATTRS_57, ATTRS_58, ATTRS_59, ATTRS_6, ATTRS_60, ATTRS_61, ATTRS_62, ATTRS_63, ATTRS_64, ATTRS_65, ATTRS_66, ATTRS_67, ATTRS_68, ATTRS_69, ATTRS_7, ATTRS_70, ATTRS_71, ATTRS_72, ATTRS_73, ATTRS_74, ATTRS_75, ATTRS_76, ATTRS_77, ATTRS_78, ATTRS_79, ATTRS_8, ATTRS_80, ATTRS_81, ATTRS_82, ATTRS_83, ATTRS_84, ATTRS_85, ATTRS_86, ATTRS_87, ATTRS_88, ATTRS_89, ATTRS_9, ATTRS_90, ATTRS_91, ATTRS_92, ATTRS_93, ATTRS_94, ATTRS_95, ATTRS_96, ATTRS_97, ATTRS_98, ATTRS_99;
    /**
     * ATTRS_100 through ATTRS_140 are declared in numeric order, bringing the total to 140 array
     * fields, each assigned once in the static block.
     */
    public static final int[] ATTRS_100, ATTRS_101, ATTRS_102, ATTRS_103, ATTRS_104, ATTRS_105, ATTRS_106, ATTRS_107, ATTRS_108, ATTRS_109, ATTRS_110, ATTRS_111, ATTRS_112, ATTRS_113, ATTRS_114, ATTRS_115, ATTRS_116, ATTRS_117, ATTRS_118, ATTRS_119, ATTRS_120, ATTRS_121, ATTRS_122, ATTRS_123, ATTRS_124, ATTRS_125, ATTRS_126, ATTRS_127, ATTRS_128, ATTRS_129, ATTRS_130, ATTRS_131, ATTRS_132, ATTRS_133, ATTRS_134, ATTRS_135, ATTRS_136, ATTRS_137, ATTRS_138, ATTRS_139, ATTRS_140;
    /**
     * Each INDEX value is a zero-based position, so 9 selects the tenth element of the array it is
     * used with. The number only means something together with the array whose layout it was
     * counted from. Paired with ATTRS_5, which has six entries, 9 is past the end and the read
     * throws ArrayIndexOutOfBoundsException.
     */
    public static final int INDEX_1 = 9;
    public static final int INDEX_2 = 1;
    public static final int INDEX_3 = 8;
    public static final int INDEX_4 = 17;
    public static final int INDEX_5 = 6;
    public static final int INDEX_6 = 22;
    public static final int INDEX_7 = 10;
    public static final int INDEX_8 = 2;
    /**
     * INDEX_9 repeats the value 9 of INDEX_1. Equal values under different names are common in
     * this list and do not mean the constants refer to the same id, because each is counted within
     * its own array.
     */
    public static final int INDEX_9 = 9;
    public static final int INDEX_10 = 18;
    public static final int INDEX_11 = 7;
    public static final int INDEX_12 = 23;
    public static final int INDEX_13 = 11;
    public static final int INDEX_14 = 3;
    public static final int INDEX_15 = 10;
    public static final int INDEX_16 = 19;
    public static final int INDEX_17 = 8;
    public static final int INDEX_18 = 24;
    public static final int INDEX_19 = 12;
    /**
     * When an id is inserted into or removed from an array, every later element moves by one slot.
     * Any constant counted from that array past the edit point, such as a 4 here, must then change
     * by one as well, or it will silently select a neighbouring id.
     */
    public static final int INDEX_20 = 4;
    public static final int INDEX_21 = 20;
    public static final int INDEX_22 = 9;
    public static final int INDEX_23 = 25;
    public static final int INDEX_24 = 13;
    public static final int INDEX_25 = 5;
    public static final int INDEX_26 = 21;
    public static final int INDEX_27 = 26;
    public static final int INDEX_28 = 14;
    public static final int INDEX_29 = 6;
    public static final int INDEX_30 = 22;
    public static final int INDEX_31 = 27;
    public static final int INDEX_32 = 1;
    public static final int INDEX_33 = 15;
    public static final int INDEX_34 = 7;
    /**
     * INDEX_35 is the first constant equal to 0, the first slot. Zero is valid for any non-empty
     * array, but it still throws for the empty ATTRS_4 and ATTRS_14.
     */
    public static final int INDEX_35 = 0;
    public static final int INDEX_36 = 23;
    public static final int INDEX_37 = 28;
    public static final int INDEX_38 = 2;
    public static final int INDEX_39 = 16;
    public static final int INDEX_40 = 0;
    public static final int INDEX_41 = 8;
    public static final int INDEX_42 = 1;
    public static final int INDEX_43 = 24;
    public static final int INDEX_44 = 29;
    public static final int INDEX_45 = 3;
    public static final int INDEX_46 = 17;
    public static final int INDEX_47 = 1;
    public static final int INDEX_48 = 9;
    public static final int INDEX_49 = 25;
    public static final int INDEX_50 = 30;
    public static final int INDEX_51 = 4;
    public static final int INDEX_52 = 18;
    public static final int INDEX_53 = 10;
    public static final int INDEX_54 = 0;
    public static final int INDEX_55 = 26;
    public static final int INDEX_56 = 31;
    public static final int INDEX_57 = 5;
    public static final int INDEX_58 = 19;
    public static final int INDEX_59 = 11;
    public static final int INDEX_60 = 1;
    public static final int INDEX_61 = 27;
    /**
     * The larger values climb in interleaved runs: INDEX_37 = 28, INDEX_44 = 29, INDEX_50 = 30,
     * INDEX_56 = 31 and INDEX_62 = 32 each step up by one. A value of 32 needs an array of at
     * least 33 entries, for example the 35-entry ATTRS_101 or the 42-entry ATTRS_29.
     */
    public static final int INDEX_62 = 32;
    public static final int INDEX_63 = 6;
    public static final int INDEX_64 = 20;
    public static final int INDEX_65 = 0;
    public static final int INDEX_66 = 12;
    public static final int INDEX_67 = 30;
    public static final int INDEX_68 = 33;
    public static final int INDEX_69 = 7;
    public static final int INDEX_70 = 21;
    public static final int INDEX_71 = 13;
    public static final int INDEX_72 = 31;
    public static final int INDEX_73 = 34;
    public static final int INDEX_74 = 8;
    public static final int INDEX_75 = 22;
    public static final int INDEX_76 = 14;
    public static final int INDEX_77 = 0;
    public static final int INDEX_78 = 32;
    public static final int INDEX_79 = 35;
    public static final int INDEX_80 = 23;
    public static final int INDEX_81 = 15;
    public static final int INDEX_82 = 1;
    public static final int INDEX_83 = 33;
    public static final int INDEX_84 = 0;
    public static final int INDEX_85 = 36;
    public static final int INDEX_86 = 24;
    public static final int INDEX_87 = 16;
    public static final int INDEX_88 = 2;
    public static final int INDEX_89 = 34;
    public static final int INDEX_90 = 1;
    public static final int INDEX_91 = 37;
    public static final int INDEX_92 = 25;
    public static final int INDEX_93 = 0;
    public static final int INDEX_94 = 19;
    public static final int INDEX_95 = 2;
    public static final int INDEX_96 = 38;
    public static final int INDEX_97 = 0;
    public static final int INDEX_98 = 26;
    public static final int INDEX_99 = 1;
    public static final int INDEX_100 = 20;
    public static final int INDEX_101 = 0;
    public static final int INDEX_102 = 3;
    public static final int INDEX_103 = 39;
    public static final int INDEX_104 = 1;
    public static final int INDEX_105 = 27;
    public static final int INDEX_106 = 2;
    public static final int INDEX_107 = 21;
    public static final int INDEX_108 = 1;
    public static final int INDEX_109 = 4;
    public static final int INDEX_110 = 40;
    public static final int INDEX_111 = 2;
    public static final int INDEX_112 = 28;
    public static final int INDEX_113 = 2;
    public static final int INDEX_114 = 5;
    public static final int INDEX_115 = 41;
    public static final int INDEX_116 = 3;
    public static final int INDEX_117 = 29;
    public static final int INDEX_118 = 0;
    public static final int INDEX_119 = 6;
    public static final int INDEX_120 = 42;
    public static final int INDEX_121 = 4;
    public static final int INDEX_122 = 30;
    public static final int INDEX_123 = 1;
    public static final int INDEX_124 = 7;
    /**
     * A value of 43 is only in range for arrays of 44 or more entries. Among the assignments
     * below, that holds for ATTRS_19, ATTRS_38, ATTRS_39, ATTRS_41, ATTRS_66 and ATTRS_130. For
     * mid-sized arrays such as the 42-entry ATTRS_29 it is out of range.
     */
    public static final int INDEX_125 = 43;
    public static final int INDEX_126 = 5;
    public static final int INDEX_127 = 31;
    public static final int INDEX_128 = 2;
    public static final int INDEX_129 = 0;
    public static final int INDEX_130 = 8;
    public static final int INDEX_131 = 44;
    public static final int INDEX_132 = 6;
    public static final int INDEX_133 = 32;
    public static final int INDEX_134 = 9;
    public static final int INDEX_135 = 45;
    public static final int INDEX_136 = 7;
    public static final int INDEX_137 = 33;
    public static final int INDEX_138 = 1;
    public static final int INDEX_139 = 10;
    public static final int INDEX_140 = 46;
    public static final int INDEX_141 = 8;
    public static final int INDEX_142 = 34;
    public static final int INDEX_143 = 2;
    public static final int INDEX_144 = 12;
    public static final int INDEX_145 = 47;
    public static final int INDEX_146 = 9;
    public static final int INDEX_147 = 35;
    public static final int INDEX_148 = 3;
    public static final int INDEX_149 = 14;
    public static final int INDEX_150 = 48;
    public static final int INDEX_151 = 10;
    public static final int INDEX_152 = 36;
    public static final int INDEX_153 = 4;
    public static final int INDEX_154 = 0;
    public static final int INDEX_155 = 49;
    public static final int INDEX_156 = 11;
    public static final int INDEX_157 = 37;
    public static final int INDEX_158 = 6;
    public static final int INDEX_159 = 0;
    public static final int INDEX_160 = 50;
    public static final int INDEX_161 = 12;
    public static final int INDEX_162 = 39;
    public static final int INDEX_163 = 7;
    public static final int INDEX_164 = 0;
    public static final int INDEX_165 = 51;
    public static final int INDEX_166 = 13;
    public static final int INDEX_167 = 40;
    public static final int INDEX_168 = 8;
    public static final int INDEX_169 = 0;
    public static final int INDEX_170 = 52;
    public static final int INDEX_171 = 14;
    public static final int INDEX_172 = 41;
    public static final int INDEX_173 = 9;
    public static final int INDEX_174 = 1;
    public static final int INDEX_175 = 53;
    public static final int INDEX_176 = 15;
    public static final int INDEX_177 = 0;
    public static final int INDEX_178 = 2;
    public static final int INDEX_179 = 54;
    public static final int INDEX_180 = 16;
    public static final int INDEX_181 = 0;
    public static final int INDEX_182 = 1;
    public static final int INDEX_183 = 3;
    public static final int INDEX_184 = 55;
    public static final int INDEX_185 = 17;
    public static final int INDEX_186 = 0;
    public static final int INDEX_187 = 0;
    public static final int INDEX_188 = 1;
    public static final int INDEX_189 = 2;
    public static final int INDEX_190 = 4;
    public static final int INDEX_191 = 56;
    public static final int INDEX_192 = 18;
    public static final int INDEX_193 = 1;
    public static final int INDEX_194 = 1;
    public static final int INDEX_195 = 2;
    public static final int INDEX_196 = 0;
    public static final int INDEX_197 = 3;
    public static final int INDEX_198 = 5;
    /**
     * Values jump from 56 (INDEX_191) to 59 here, so no constant in this class holds 57 or 58.
     * Positions 57 and 58 can still be read from long arrays, but not through a named constant.
     */
    public static final int INDEX_199 = 59;
    public static final int INDEX_200 = 19;
    public static final int INDEX_201 = 2;
    public static final int INDEX_202 = 3;
    public static final int INDEX_203 = 1;
    public static final int INDEX_204 = 4;
    public static final int INDEX_205 = 6;
    public static final int INDEX_206 = 60;
    public static final int INDEX_207 = 0;
    public static final int INDEX_208 = 20;
    public static final int INDEX_209 = 4;
    public static final int INDEX_210 = 2;
    public static final int INDEX_211 = 5;
    public static final int INDEX_212 = 7;
    public static final int INDEX_213 = 61;
    public static final int INDEX_214 = 1;
    public static final int INDEX_215 = 0;
    public static final int INDEX_216 = 0;
    public static final int INDEX_217 = 5;
    public static final int INDEX_218 = 3;
    public static final int INDEX_219 = 6;
    public static final int INDEX_220 = 8;
    public static final int INDEX_221 = 62;
    public static final int INDEX_222 = 2;
    public static final int INDEX_223 = 1;
    public static final int INDEX_224 = 1;
    public static final int INDEX_225 = 6;
    public static final int INDEX_226 = 4;
    public static final int INDEX_227 = 7;
    public static final int INDEX_228 = 9;
    public static final int INDEX_229 = 63;
    public static final int INDEX_230 = 3;
    public static final int INDEX_231 = 2;
    public static final int INDEX_232 = 7;
    public static final int INDEX_233 = 5;
    public static final int INDEX_234 = 8;
    public static final int INDEX_235 = 10;
    public static final int INDEX_236 = 64;
    public static final int INDEX_237 = 4;
    public static final int INDEX_238 = 0;
    public static final int INDEX_239 = 3;
    public static final int INDEX_240 = 8;
    public static final int INDEX_241 = 6;
    public static final int INDEX_242 = 9;
    public static final int INDEX_243 = 11;
    public static final int INDEX_244 = 65;
    public static final int INDEX_245 = 5;
    public static final int INDEX_246 = 1;
    public static final int INDEX_247 = 9;
    public static final int INDEX_248 = 7;
    public static final int INDEX_249 = 12;
    /**
     * 66 is the largest value of any INDEX constant. It fits only arrays of at least 67 entries.
     * ATTRS_130 has exactly 67, so 66 is its last slot, and ATTRS_19 is longer still.
     */
    public static final int INDEX_250 = 66;
    public static final int INDEX_251 = 6;
    public static final int INDEX_252 = 0;
    public static final int INDEX_253 = 2;
    public static final int INDEX_254 = 8;
    public static final int INDEX_255 = 13;
    public static final int INDEX_256 = 7;
    public static final int INDEX_257 = 1;
    public static final int INDEX_258 = 0;
    public static final int INDEX_259 = 9;
    public static final int INDEX_260 = 14;
    public static final int INDEX_261 = 0;
    public static final int INDEX_262 = 2;
    public static final int INDEX_263 = 1;
    public static final int INDEX_264 = 0;
    public static final int INDEX_265 = 10;
    public static final int INDEX_266 = 15;
    public static final int INDEX_267 = 1;
    public static final int INDEX_268 = 3;
    public static final int INDEX_269 = 2;
    public static final int INDEX_270 = 1;
    public static final int INDEX_271 = 11;
    public static final int INDEX_272 = 0;
    public static final int INDEX_273 = 16;
    public static final int INDEX_274 = 2;
    public static final int INDEX_275 = 0;
    public static final int INDEX_276 = 4;
    public static final int INDEX_277 = 3;
    public static final int INDEX_278 = 2;
    public static final int INDEX_279 = 12;
    public static final int INDEX_280 = 1;
    public static final int INDEX_281 = 17;
    public static final int INDEX_282 = 1;
    public static final int INDEX_283 = 5;
    public static final int INDEX_284 = 4;
    public static final int INDEX_285 = 3;
    public static final int INDEX_286 = 13;
    public static final int INDEX_287 = 2;
    public static final int INDEX_288 = 18;
    public static final int INDEX_289 = 2;
    public static final int INDEX_290 = 6;
    public static final int INDEX_291 = 5;
    public static final int INDEX_292 = 4;
    public static final int INDEX_293 = 14;
    public static final int INDEX_294 = 3;
    public static final int INDEX_295 = 19;
    public static final int INDEX_296 = 7;
    public static final int INDEX_297 = 6;
    public static final int INDEX_298 = 15;
    public static final int INDEX_299 = 4;
    public static final int INDEX_300 = 20;
    public static final int INDEX_301 = 8;
    public static final int INDEX_302 = 0;
    public static final int INDEX_303 = 7;
    public static final int INDEX_304 = 16;
    public static final int INDEX_305 = 5;
    /**
     * Last of the 306 position constants. A value of 21 is the final slot of each 22-entry array,
     * such as ATTRS_18, ATTRS_24, ATTRS_74 and ATTRS_116, and is in range for anything longer.
     */
    public static final int INDEX_306 = 21;

    static {
        // The static block runs once, during class initialization, which a first read of any ATTRS
        // field triggers. Every assignment uses a literal or a local array and none reads another
        // field, so reordering the assignments changes no contents. ATTRS_1 lists its ids in
        // ascending numeric order.
        ATTRS_1 = new int[]{2130968649, 2130968656, 2130968657, 2130968863, 2130968864, 2130968865, 2130968866, 2130968867, 2130968868, 2130968906, 2130968935, 2130968936, 2130968969, 2130969092, 2130969099, 2130969105, 2130969106, 2130969110, 2130969130, 2130969154, 2130969278, 2130969406, 2130969465, 2130969484, 2130969485, 2130969614, 2130969618, 2130969754, 2130969768};
        // A one-element array has only position 0. Its single id also sits at position 0 of
        // ATTRS_43, ATTRS_68 and ATTRS_101, so the same constant 0 works for all four arrays but
        // picks different entries in the longer ones.
        ATTRS_2 = new int[]{16842931};
        // The id held here also opens ATTRS_27, at position 0, followed there by twelve more
        // entries.
        ATTRS_3 = new int[]{16843071};
        // An empty array has length 0: a loop over it runs no iterations, and indexing it with any
        // value, including 0, throws ArrayIndexOutOfBoundsException.
        ATTRS_4 = new int[0];
        ATTRS_5 = new int[]{2130968649, 2130968656, 2130968799, 2130969092, 2130969618, 2130969768};
        ATTRS_6 = new int[]{2130968999, 2130969136};
        // Eight entries in ascending order, positions 0 to 7. The first is the only one in the
        // smaller numeric range.
        ATTRS_7 = new int[]{16842994, 2130968712, 2130968715, 2130969267, 2130969268, 2130969401, 2130969555, 2130969561};
        // Java zero-fills a new int[6]. If the declared size were larger than the number of writes
        // below, the unwritten trailing slots would stay 0 and become entries of ATTRS_8. Size and
        // writes must therefore change together.
        int[] iArr2 = new int[6];
        iArr2[0] = 16843036;
        iArr2[1] = 16843156;
        iArr2[2] = 16843157;
        iArr2[3] = 16843158;
        iArr2[4] = 16843532;
        iArr2[5] = 16843533;
        // ATTRS_8 receives the fully filled local. Its six values match ATTRS_121 entry for entry,
        // yet the two are separate array objects, so == between them is false while Arrays.equals
        // is true. Editing one list does not update the other.
        ATTRS_8 = iArr2;
        // The second id here, at position 1, is the first entry of ATTRS_10 and the only entry of
        // ATTRS_122. The same id therefore sits at position 1 in one array and at position 0 in
        // the other two.
        ATTRS_9 = new int[]{16842960, 16843161};
        int[] iArr3 = new int[4];
        iArr3[0] = 16843161;
        iArr3[1] = 16843849;
        iArr3[2] = 16843850;
        iArr3[3] = 16843851;
        ATTRS_10 = iArr3;
        // The size 8 matches the eight writes that follow, leaving no zero-filled slots behind.
        int[] iArr4 = new int[8];
        iArr4[0] = 16842964;
        iArr4[1] = 16843919;
        iArr4[2] = 16844096;
        iArr4[3] = 2130968969;
        iArr4[4] = 2130969000;
        iArr4[5] = 2130969257;
        iArr4[6] = 2130969258;
        iArr4[7] = 2130969604;
        // In ATTRS_11 the id 2130968969 is at position 3. The same id is at position 1 of ATTRS_22
        // and ATTRS_47, position 0 of ATTRS_46 and position 4 of ATTRS_49, which shows why a
        // position constant cannot be reused across arrays.
        ATTRS_11 = iArr4;
        ATTRS_12 = new int[]{2130969595, 2130969596, 2130969600, 2130969601};
        ATTRS_13 = new int[]{2130969253, 2130969254, 2130969255};
        // A second empty array, separate from ATTRS_4. Both have length 0, but they are different
        // objects, so reference comparison between them is false.
        ATTRS_14 = new int[0];
        ATTRS_15 = new int[]{16843033, 2130969585, 2130969752, 2130969753};
        ATTRS_16 = new int[]{16843074, 2130969748, 2130969749, 2130969750};
        // Seven writes fill all seven slots. The first entry is an id that also opens ATTRS_18,
        // ATTRS_86 and ATTRS_131.
        int[] iArr5 = new int[7];
        iArr5[0] = 16842804;
        iArr5[1] = 16843117;
        iArr5[2] = 16843118;
        iArr5[3] = 16843119;
        iArr5[4] = 16843120;
        iArr5[5] = 16843666;
        iArr5[6] = 16843667;
        ATTRS_17 = iArr5;
        // ATTRS_18 has 22 entries, positions 0 to 21. A constant of 23 such as INDEX_12 would
        // overflow it, while 21 reaches its last id.
        ATTRS_18 = new int[]{16842804, 2130968643, 2130968644, 2130968645, 2130968646, 2130968647, 2130968948, 2130968949, 2130968950, 2130968951, 2130968953, 2130968954, 2130968955, 2130968956, 2130968973, 2130969033, 2130969069, 2130969078, 2130969181, 2130969260, 2130969667, 2130969722};
        // ATTRS_19 holds well over 100 entries, more than any INDEX value can reach, since the
        // largest value is 66. Entries past position 66 are read only by scanning or by literal
        // indexes.
        ATTRS_19 = new int[]{16842839, 16842926, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590, 2130968591, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968609, 2130968610, 2130968611, 2130968616, 2130968619, 2130968620, 2130968621, 2130968622, 2130968642, 2130968685, 2130968704, 2130968705, 2130968706, 2130968707, 2130968708, 2130968717, 2130968718, 2130968745, 2130968756, 2130968812, 2130968813, 2130968814, 2130968816, 2130968817, 2130968818, 2130968819, 2130968837, 2130968839, 2130968850, 2130968878, 2130968926, 2130968931, 2130968932, 2130968938, 2130968943, 2130968960, 2130968961, 2130968965, 2130968966, 2130968968, 2130969105, 2130969124, 2130969263, 2130969264, 2130969265, 2130969266, 2130969269, 2130969270, 2130969271, 2130969272, 2130969273, 2130969274, 2130969275, 2130969276, 2130969277, 2130969435, 2130969436, 2130969437, 2130969464, 2130969466, 2130969492, 2130969494, 2130969495, 2130969496, 2130969522, 2130969527, 2130969529, 2130969530, 2130969573, 2130969574, 2130969630, 2130969690, 2130969692, 2130969693, 2130969694, 2130969696, 2130969697, 2130969698, 2130969699, 2130969710, 2130969711, 2130969771, 2130969772, 2130969774, 2130969775, 2130969813, 2130969828, 2130969829, 2130969830, 2130969831, 2130969832, 2130969833, 2130969834, 2130969835, 2130969836, 2130969837};
        ATTRS_20 = new int[]{2130968650, 2130968660, 2130968661, 2130968663, 2130968664, 2130968665, 2130969107, 2130969108, 2130969331, 2130969414, 2130969811, 2130969812};
        // Nine slots, all written below. Slot 6 gets 2130969783, an id that is also at position 18
        // of ATTRS_116.
        int[] iArr8 = new int[9];
        iArr8[0] = 16843065;
        iArr8[1] = 2130969097;
        iArr8[2] = 2130969131;
        iArr8[3] = 2130969345;
        iArr8[4] = 2130969547;
        iArr8[5] = 2130969549;
        iArr8[6] = 2130969783;
        iArr8[7] = 2130969786;
        iArr8[8] = 2130969791;
        ATTRS_21 = iArr8;
        // Sixteen entries, positions 0 to 15. Positions 2 to 8 hold seven consecutive ids,
        // 2130969017 through 2130969023, so position p there holds 2130969015 + p.
        ATTRS_22 = new int[]{2130968658, 2130968969, 2130969017, 2130969018, 2130969019, 2130969020, 2130969021, 2130969022, 2130969023, 2130969100, 2130969339, 2130969405, 2130969428, 2130969430, 2130969431, 2130969506};
        ATTRS_23 = new int[]{16843072, 2130969148};
        // In this 22-entry array, positions 13 to 19 hold exactly the seven ids of ATTRS_60, where
        // they sit at positions 0 to 6. The same id is therefore 13 slots further along here.
        ATTRS_24 = new int[]{16843039, 16843040, 16843840, 2130968658, 2130968672, 2130968673, 2130968674, 2130968675, 2130968676, 2130968678, 2130968679, 2130968680, 2130969085, 2130969283, 2130969284, 2130969285, 2130969428, 2130969430, 2130969431, 2130969434, 2130969534, 2130969542};
        ATTRS_25 = new int[]{2130968626};
        ATTRS_26 = new int[]{2130969491, 2130969545};
        // Thirteen entries. Positions 8 to 12 hold 2130968869, 870, 872, 873 and 875, skipping 871
        // and 874, both of which ATTRS_115 includes. So the two arrays do not share offsets for
        // these ids.
        ATTRS_27 = new int[]{16843071, 16843072, 2130968721, 2130968722, 2130968723, 2130968725, 2130968726, 2130968727, 2130968869, 2130968870, 2130968872, 2130968873, 2130968875};
        ATTRS_28 = new int[]{16843016, 2130968742, 2130968743, 2130968744};
        // Forty-two entries, positions 0 to 41. The pair 2130969534 and 2130969542 sits at
        // positions 37 and 38 and recurs as an adjacent pair in many arrays here, always at
        // different offsets.
        ATTRS_29 = new int[]{16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968748, 2130968749, 2130968753, 2130968754, 2130968757, 2130968758, 2130968759, 2130968761, 2130968762, 2130968763, 2130968764, 2130968765, 2130968766, 2130968767, 2130968772, 2130968773, 2130968774, 2130968776, 2130968792, 2130968793, 2130968794, 2130968795, 2130968796, 2130968797, 2130968798, 2130968985, 2130969098, 2130969111, 2130969116, 2130969509, 2130969534, 2130969542, 2130969551, 2130969712, 2130969727};
        ATTRS_30 = new int[]{2130968747, 2130968768, 2130968769, 2130968770, 2130969531, 2130969562, 2130969564};
        ATTRS_31 = new int[]{2130969132, 2130969134, 2130969135};
        ATTRS_32 = new int[]{2130968788, 2130968791};
        ATTRS_33 = new int[]{2130968789, 2130969314, 2130969532};
        // The size 24 must match the 24 writes below; slots 0 to 23 are each assigned once.
        int[] iArr10 = new int[24];
        iArr10[0] = 2130968803;
        iArr10[1] = 2130968804;
        iArr10[2] = 2130968805;
        iArr10[3] = 2130968876;
        iArr10[4] = 2130969002;
        iArr10[5] = 2130969003;
        iArr10[6] = 2130969004;
        iArr10[7] = 2130969005;
        iArr10[8] = 2130969006;
        iArr10[9] = 2130969007;
        iArr10[10] = 2130969008;
        iArr10[11] = 2130969009;
        iArr10[12] = 2130969016;
        iArr10[13] = 2130969080;
        iArr10[14] = 2130969334;
        iArr10[15] = 2130969517;
        iArr10[16] = 2130969519;
        iArr10[17] = 2130969605;
        iArr10[18] = 2130969754;
        iArr10[19] = 2130969756;
        iArr10[20] = 2130969757;
        iArr10[21] = 2130969764;
        iArr10[22] = 2130969767;
        iArr10[23] = 2130969770;
        // ATTRS_34 ends at position 23, so a constant of 23 reaches its last id and 24 would
        // throw.
        ATTRS_34 = iArr10;
        ATTRS_35 = new int[]{2130969191, 2130969192};
        int[] iArr11 = new int[5];
        iArr11[0] = 16843173;
        iArr11[1] = 16843551;
        iArr11[2] = 16844359;
        iArr11[3] = 2130968627;
        iArr11[4] = 2130969177;
        ATTRS_36 = iArr11;
        int[] iArr12 = new int[4];
        iArr12[0] = 16843015;
        iArr12[1] = 2130968709;
        iArr12[2] = 2130968719;
        iArr12[3] = 2130968720;
        ATTRS_37 = iArr12;
        // This long array shares most of its entries with ATTRS_41, but positions drift. The id
        // 16843551 is at position 13 here and at position 15 in ATTRS_41, because ATTRS_41 inserts
        // two ids ahead of it.
        ATTRS_38 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968631, 2130968632, 2130968667, 2130968668, 2130968669, 2130968740, 2130968858, 2130968859, 2130968947, 2130969049, 2130969050, 2130969051, 2130969052, 2130969053, 2130969054, 2130969055, 2130969056, 2130969057, 2130969058, 2130969059, 2130969060, 2130969061, 2130969063, 2130969064, 2130969065, 2130969066, 2130969067, 2130969088, 2130969193, 2130969194, 2130969195, 2130969196, 2130969197, 2130969198, 2130969199, 2130969200, 2130969201, 2130969202, 2130969203, 2130969204, 2130969205, 2130969206, 2130969207, 2130969208, 2130969209, 2130969210, 2130969211, 2130969212, 2130969213, 2130969214, 2130969215, 2130969216, 2130969217, 2130969218, 2130969219, 2130969220, 2130969221, 2130969222, 2130969223, 2130969224, 2130969225, 2130969226, 2130969227, 2130969228, 2130969229, 2130969230, 2130969231, 2130969232, 2130969233, 2130969234, 2130969235, 2130969236, 2130969237, 2130969238, 2130969240, 2130969241, 2130969242, 2130969243, 2130969244, 2130969245, 2130969246, 2130969247, 2130969248, 2130969251, 2130969256, 2130969395, 2130969396, 2130969443, 2130969451, 2130969457, 2130969486, 2130969487, 2130969488, 2130969794, 2130969796, 2130969798, 2130969818};
        ATTRS_39 = new int[]{16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996, 16842997, 16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843699, 16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130968667, 2130968668, 2130968669, 2130968740, 2130968780, 2130968781, 2130968782, 2130968783, 2130968784, 2130968855, 2130968858, 2130968859, 2130969049, 2130969050, 2130969051, 2130969052, 2130969053, 2130969054, 2130969055, 2130969056, 2130969057, 2130969058, 2130969059, 2130969060, 2130969061, 2130969063, 2130969064, 2130969065, 2130969066, 2130969067, 2130969088, 2130969185, 2130969193, 2130969194, 2130969195, 2130969196, 2130969197, 2130969198, 2130969199, 2130969200, 2130969201, 2130969202, 2130969203, 2130969204, 2130969205, 2130969206, 2130969207, 2130969208, 2130969209, 2130969210, 2130969211, 2130969212, 2130969213, 2130969214, 2130969215, 2130969216, 2130969217, 2130969218, 2130969219, 2130969220, 2130969221, 2130969222, 2130969223, 2130969224, 2130969225, 2130969226, 2130969227, 2130969228, 2130969229, 2130969230, 2130969231, 2130969232, 2130969233, 2130969234, 2130969235, 2130969236, 2130969237, 2130969238, 2130969240, 2130969241, 2130969242, 2130969243, 2130969244, 2130969245, 2130969246, 2130969247, 2130969248, 2130969251, 2130969252, 2130969256};
        ATTRS_40 = new int[]{2130968861, 2130969456};
        // Within its long ascending run, this array skips 2130969211 and 2130969234, which
        // ATTRS_38 includes. Each skip shifts every later entry one more slot relative to
        // ATTRS_38.
        ATTRS_41 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968631, 2130968632, 2130968667, 2130968668, 2130968669, 2130968740, 2130968854, 2130968858, 2130968859, 2130968924, 2130968947, 2130969049, 2130969050, 2130969051, 2130969052, 2130969053, 2130969054, 2130969055, 2130969056, 2130969057, 2130969058, 2130969059, 2130969060, 2130969061, 2130969063, 2130969064, 2130969065, 2130969066, 2130969067, 2130969088, 2130969193, 2130969194, 2130969195, 2130969196, 2130969197, 2130969198, 2130969199, 2130969200, 2130969201, 2130969202, 2130969203, 2130969204, 2130969205, 2130969206, 2130969207, 2130969208, 2130969209, 2130969210, 2130969212, 2130969213, 2130969214, 2130969215, 2130969216, 2130969217, 2130969218, 2130969219, 2130969220, 2130969221, 2130969222, 2130969223, 2130969224, 2130969225, 2130969226, 2130969227, 2130969228, 2130969229, 2130969230, 2130969231, 2130969232, 2130969233, 2130969235, 2130969236, 2130969237, 2130969238, 2130969240, 2130969241, 2130969242, 2130969243, 2130969244, 2130969245, 2130969246, 2130969247, 2130969248, 2130969251, 2130969256, 2130969395, 2130969396, 2130969443, 2130969451, 2130969457, 2130969488, 2130969796, 2130969798};
        ATTRS_42 = new int[]{2130969176, 2130969603};
        // Seven slots, filled one by one. Slot 0 holds the same id that forms the whole of
        // ATTRS_2.
        int[] iArr15 = new int[7];
        iArr15[0] = 16842931;
        iArr15[1] = 2130969188;
        iArr15[2] = 2130969189;
        iArr15[3] = 2130969190;
        iArr15[4] = 2130969239;
        iArr15[5] = 2130969249;
        iArr15[6] = 2130969250;
        ATTRS_43 = iArr15;
        ATTRS_44 = new int[]{2130968640, 2130968900, 2130968901, 2130968902, 2130968903, 2130968904, 2130968905, 2130968907, 2130968908, 2130968909, 2130969341};
        ATTRS_45 = new int[]{2130968638, 2130968639, 2130968666, 2130968811, 2130968952, 2130969084, 2130969572, 2130969733};
        ATTRS_46 = new int[]{2130968969};
        ATTRS_47 = new int[]{2130968802, 2130968969, 2130969010, 2130969098, 2130969551, 2130969556};
        ATTRS_48 = new int[]{2130968670, 2130968671};
        // Seventeen entries, positions 0 to 16. The recurring pair 2130969534 and 2130969542 sits
        // at positions 13 and 14.
        ATTRS_49 = new int[]{16842766, 2130968658, 2130968659, 2130968684, 2130968969, 2130968985, 2130969024, 2130969025, 2130969098, 2130969109, 2130969333, 2130969482, 2130969509, 2130969534, 2130969542, 2130969551, 2130969807};
        ATTRS_50 = new int[]{2130968670};
        ATTRS_51 = new int[]{2130969165, 2130969261};
        // Seven consecutive ascending ids, so position p holds 2130969070 + p; for example,
        // position 6 holds 2130969076.
        ATTRS_52 = new int[]{2130969070, 2130969071, 2130969072, 2130969073, 2130969074, 2130969075, 2130969076};
        ATTRS_53 = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130969068, 2130969077, 2130969078, 2130969079, 2130969803};
        ATTRS_54 = new int[]{16843017, 16843264, 2130969081};
        // Position shifts show even in short arrays. Here 16842961 is at position 2, but ATTRS_56
        // on the next line drops the middle id, so there it is at position 1.
        ATTRS_55 = new int[]{16842755, 16842960, 16842961};
        ATTRS_56 = new int[]{16842755, 16842961};
        ATTRS_57 = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
        ATTRS_58 = new int[]{16843173, 16844052};
        ATTRS_59 = new int[]{2130968629, 2130968681, 2130968703, 2130968877, 2130968897, 2130969125, 2130969126, 2130969127, 2130969128, 2130969426, 2130969511, 2130969512, 2130969514, 2130969820};
        // These seven ids appear again as a contiguous run at positions 13 to 19 of ATTRS_24.
        ATTRS_60 = new int[]{2130969283, 2130969284, 2130969285, 2130969428, 2130969430, 2130969431, 2130969434};
        // Nineteen entries. Positions 0 to 9 hold ten consecutive ids, 16843551 through 16843560,
        // so position p there holds 16843551 + p.
        ATTRS_61 = new int[]{16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968899, 2130969083, 2130969395, 2130969397, 2130969794, 2130969796, 2130969798};
        // Twenty-one entries. Its first 16 entries match ATTRS_64, and only the tails differ. Here
        // 2130969822 is at position 16, whereas ATTRS_64 puts 2130969821 there and moves
        // 2130969822 to 17.
        ATTRS_62 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968899, 2130969083, 2130969395, 2130969397, 2130969796, 2130969798, 2130969822, 2130969823, 2130969824, 2130969825, 2130969826};
        ATTRS_63 = new int[]{2130968899, 2130968947, 2130969083, 2130969174, 2130969397, 2130969443, 2130969445, 2130969446, 2130969447, 2130969448, 2130969565, 2130969796};
        ATTRS_64 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968899, 2130969083, 2130969395, 2130969397, 2130969796, 2130969798, 2130969821, 2130969822, 2130969823, 2130969824, 2130969825};
        ATTRS_65 = new int[]{2130969083, 2130969397, 2130969398, 2130969399, 2130969416, 2130969418, 2130969419, 2130969800, 2130969801, 2130969802, 2130969815, 2130969816, 2130969817};
        // The run from 2130969193 upward skips 2130969227 between 2130969226 and 2130969228.
        // Entries after the gap sit one slot earlier than an unbroken run would place them.
        ATTRS_66 = new int[]{16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702, 2130968667, 2130968668, 2130968669, 2130968740, 2130968858, 2130968859, 2130969088, 2130969193, 2130969194, 2130969195, 2130969196, 2130969197, 2130969198, 2130969199, 2130969200, 2130969201, 2130969202, 2130969203, 2130969204, 2130969205, 2130969206, 2130969207, 2130969208, 2130969209, 2130969210, 2130969211, 2130969212, 2130969213, 2130969214, 2130969215, 2130969216, 2130969217, 2130969218, 2130969219, 2130969220, 2130969221, 2130969222, 2130969223, 2130969224, 2130969225, 2130969226, 2130969228, 2130969229, 2130969230, 2130969231, 2130969232, 2130969233, 2130969234, 2130969235, 2130969236, 2130969237, 2130969238, 2130969240, 2130969241, 2130969242, 2130969243, 2130969244, 2130969245, 2130969246, 2130969247, 2130969248, 2130969251, 2130969256, 2130969332, 2130969336, 2130969344, 2130969348};
        ATTRS_67 = new int[]{16842927, 16842948, 16843046, 16843047, 16843048, 2130968936, 2130968941, 2130969337, 2130969550};
        ATTRS_68 = new int[]{16842931, 16842996, 16842997, 16843137};
        ATTRS_69 = new int[]{2130969129, 2130969133};
        ATTRS_70 = new int[]{16843436, 16843437};
        ATTRS_71 = new int[]{2130968651, 2130968652, 2130968653, 2130968654};
        ATTRS_72 = new int[]{2130969286, 2130969287, 2130969288, 2130969289, 2130969290, 2130969291};
        ATTRS_73 = new int[]{16843296, 16843916, 2130969557, 2130969558, 2130969559, 2130969560};
        ATTRS_74 = new int[]{16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968658, 2130968659, 2130968885, 2130968969, 2130969110, 2130969112, 2130969113, 2130969114, 2130969117, 2130969118, 2130969509, 2130969534, 2130969542, 2130969606, 2130969607, 2130969769};
        ATTRS_75 = new int[]{2130968746, 2130969531, 2130969564};
        ATTRS_76 = new int[]{16843277, 2130968912, 2130968913, 2130968914, 2130968915, 2130969412, 2130969493, 2130969838, 2130969839, 2130969840};
        ATTRS_77 = new int[]{16843191, 16843192, 16843193, 16843194, 2130969146, 2130969158, 2130969159, 2130969166, 2130969167, 2130969171};
        ATTRS_78 = new int[]{16843237, 2130968724, 2130968748, 2130968750, 2130968751, 2130968752, 2130968753, 2130969509, 2130969534, 2130969542, 2130969597, 2130969606, 2130969607};
        ATTRS_79 = new int[]{16843015, 2130968709, 2130968711, 2130968713, 2130968714, 2130968719, 2130968739, 2130968755, 2130968989, 2130968995, 2130969808};
        ATTRS_80 = new int[]{2130969598, 2130969599};
        ATTRS_81 = new int[]{2130968937, 2130968939, 2130968940, 2130968942, 2130969182};
        ATTRS_82 = new int[]{2130968719, 2130969808};
        ATTRS_83 = new int[]{2130969534, 2130969542};
        ATTRS_84 = new int[]{2130969736, 2130969737, 2130969738, 2130969787, 2130969788, 2130969789};
        // Three slots. Only slot 0 differs from ATTRS_86; slots 1 and 2 hold the same two ids in
        // both arrays.
        int[] iArr16 = new int[3];
        iArr16[0] = 16843958;
        iArr16[1] = 16844159;
        iArr16[2] = 2130969260;
        ATTRS_85 = iArr16;
        int[] iArr17 = new int[3];
        iArr17[0] = 16842804;
        iArr17[1] = 16844159;
        iArr17[2] = 2130969260;
        ATTRS_86 = iArr17;
        ATTRS_87 = new int[]{2130968790, 2130969175};
        ATTRS_88 = new int[]{2130969279, 2130969281, 2130969405, 2130969615, 2130969755};
        // Six slots. The id written to slot 0 is at position 1 of ATTRS_90, and the one in slot 2
        // is at position 4 there.
        int[] iArr18 = new int[6];
        iArr18[0] = 16842766;
        iArr18[1] = 16842960;
        iArr18[2] = 16843156;
        iArr18[3] = 16843230;
        iArr18[4] = 16843231;
        iArr18[5] = 16843232;
        ATTRS_89 = iArr18;
        // Twenty-three entries. It contains most of ATTRS_89's ids but not 16843232, so ATTRS_89
        // is not a leading run of this array.
        ATTRS_90 = new int[]{16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130968592, 2130968612, 2130968614, 2130968628, 2130968862, 2130969117, 2130969118, 2130969415, 2130969548, 2130969777};
        ATTRS_91 = new int[]{16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969481, 2130969608};
        // Six consecutive ids, so position p holds 2130969349 + p; position 5 holds 2130969354.
        ATTRS_92 = new int[]{2130969349, 2130969350, 2130969351, 2130969352, 2130969353, 2130969354};
        ATTRS_93 = new int[]{2130968631, 2130968632, 2130968947, 2130969394, 2130969396, 2130969443, 2130969486, 2130969487, 2130969488, 2130969796};
        ATTRS_94 = new int[]{2130969417, 2130969420};
        ATTRS_95 = new int[]{2130968635, 2130968898, 2130969185, 2130969355, 2130969395, 2130969552};
        ATTRS_96 = new int[]{2130968916, 2130969186};
        ATTRS_97 = new int[]{2130969664, 2130969665, 2130969666};
        ATTRS_98 = new int[]{16843093, 16843097, 16843173, 2130969282, 2130969534};
        // Fourteen entries, positions 0 to 13. Positions 6 to 8 and 9 to 11 hold two runs of three
        // consecutive ids.
        ATTRS_99 = new int[]{2130968658, 2130968969, 2130969144, 2130969145, 2130969150, 2130969151, 2130969155, 2130969156, 2130969157, 2130969169, 2130969170, 2130969171, 2130969180, 2130969338};
        ATTRS_100 = new int[]{2130969091, 2130969153, 2130969340, 2130969428, 2130969434};
        // Thirty-five entries, positions 0 to 34. A constant of 32 or 33 lands near its end, while
        // 35 or more would throw.
        ATTRS_101 = new int[]{16842931, 16842964, 16842973, 16843039, 2130968687, 2130968939, 2130968940, 2130968958, 2130968969, 2130969091, 2130969145, 2130969147, 2130969149, 2130969150, 2130969151, 2130969152, 2130969157, 2130969158, 2130969159, 2130969160, 2130969161, 2130969162, 2130969163, 2130969164, 2130969168, 2130969171, 2130969172, 2130969338, 2130969534, 2130969542, 2130969609, 2130969610, 2130969611, 2130969612, 2130969778};
        ATTRS_102 = new int[]{2130968787, 2130969662};
        ATTRS_103 = new int[]{2130968641, 2130968944, 2130968945, 2130968946, 2130969259, 2130969328, 2130969335, 2130969400, 2130969410, 2130969422, 2130969510, 2130969580, 2130969581, 2130969582, 2130969583, 2130969584, 2130969779, 2130969780, 2130969781};
        ATTRS_104 = new int[]{16843126, 16843465, 2130969425};
        ATTRS_105 = new int[]{2130969594};
        ATTRS_106 = new int[]{16842972, 16843551, 2130969227, 2130969395, 2130969818};
        // Single entry. The same id is at position 1 of ATTRS_33, so reading it from there needs
        // 1, not 0.
        ATTRS_107 = new int[]{2130969314};
        ATTRS_108 = new int[]{2130969346, 2130969810};
        ATTRS_109 = new int[]{2130969427, 2130969433};
        ATTRS_110 = new int[]{16842948, 16842987, 16842993, 2130969026, 2130969027, 2130969028, 2130969029, 2130969030, 2130969187, 2130969508, 2130969571, 2130969586};
        ATTRS_111 = new int[]{2130969138};
        ATTRS_112 = new int[]{2130968677};
        ATTRS_113 = new int[]{16842970, 16843039, 16843296, 16843364, 2130968792, 2130968853, 2130968918, 2130969086, 2130969119, 2130969184, 2130969489, 2130969490, 2130969520, 2130969521, 2130969613, 2130969622, 2130969819};
        // Ten entries. The run skips 2130968885, so position p holds 2130968880 + p only for p
        // below 5; position 5 holds 2130968886.
        ATTRS_114 = new int[]{2130968880, 2130968881, 2130968882, 2130968883, 2130968884, 2130968886, 2130968887, 2130968888, 2130968889, 2130968890};
        ATTRS_115 = new int[]{2130968869, 2130968870, 2130968871, 2130968872, 2130968873, 2130968874, 2130968875, 2130969534, 2130969542, 2130969606, 2130969607};
        ATTRS_116 = new int[]{16842766, 16842788, 16843078, 16843486, 16843487, 2130969089, 2130969090, 2130969178, 2130969179, 2130969734, 2130969735, 2130969739, 2130969740, 2130969741, 2130969745, 2130969746, 2130969747, 2130969751, 2130969783, 2130969784, 2130969785, 2130969790};
        ATTRS_117 = new int[]{2130969567, 2130969568, 2130969569};
        ATTRS_118 = new int[]{16843039, 2130968613, 2130968633, 2130968655, 2130968658, 2130968659, 2130968969, 2130969329, 2130969534, 2130969542};
        ATTRS_119 = new int[]{16842930, 16843126, 16843131, 16843362, 2130969465};
        ATTRS_120 = new int[]{16842960, 2130968860};
        // Same six values in the same order as ATTRS_8, but a separate literal and a separate
        // array object.
        ATTRS_121 = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
        ATTRS_122 = new int[]{16843161};
        ATTRS_123 = new int[]{2130968919};
        ATTRS_124 = new int[]{16843044, 16843045, 16843074, 2130969554, 2130969579, 2130969626, 2130969627, 2130969631, 2130969742, 2130969743, 2130969744, 2130969782, 2130969792, 2130969793};
        // Single entry. The same id is the last entry (position 10) of ATTRS_79 and position 1 of
        // ATTRS_82.
        ATTRS_125 = new int[]{2130969808};
        ATTRS_126 = new int[]{16842754, 16842994, 16843087};
        // Twenty-six entries. Positions 0 to 21 hold 2130969634 + p. The list then skips
        // 2130969656 and 2130969658, so position 22 holds 2130969657, not 2130969656.
        ATTRS_127 = new int[]{2130969634, 2130969635, 2130969636, 2130969637, 2130969638, 2130969639, 2130969640, 2130969641, 2130969642, 2130969643, 2130969644, 2130969645, 2130969646, 2130969647, 2130969648, 2130969649, 2130969650, 2130969651, 2130969652, 2130969653, 2130969654, 2130969655, 2130969657, 2130969659, 2130969660, 2130969661};
        // Sixteen entries. Its last four ids sit at positions 12 to 15 here, but at positions 16,
        // 17, 20 and 21 of ATTRS_18.
        ATTRS_128 = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130969069, 2130969078, 2130969667, 2130969722};
        ATTRS_129 = new int[]{2130969717};
        // Sixty-seven entries in ascending order, positions 0 to 66. The largest INDEX value, 66,
        // reaches exactly its last id.
        ATTRS_130 = new int[]{16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130968692, 2130968693, 2130968694, 2130968695, 2130968696, 2130968697, 2130968698, 2130968699, 2130968700, 2130968701, 2130968702, 2130968891, 2130968892, 2130968893, 2130968894, 2130968895, 2130968896, 2130968977, 2130968978, 2130968979, 2130968980, 2130968981, 2130968982, 2130968990, 2130968991, 2130968992, 2130968993, 2130968994, 2130968996, 2130968997, 2130969001, 2130969093, 2130969094, 2130969095, 2130969096, 2130969101, 2130969102, 2130969103, 2130969104, 2130969438, 2130969439, 2130969440, 2130969441, 2130969442, 2130969453, 2130969454, 2130969455, 2130969478, 2130969479, 2130969480, 2130969534, 2130969542, 2130969589, 2130969590, 2130969591, 2130969592, 2130969593, 2130969619, 2130969620, 2130969621};
        ATTRS_131 = new int[]{16842804, 2130968983, 2130968984};
        // Thirty entries. The six consecutive ids 2130968863 to 2130968868 fill positions 5 to 10
        // here, but positions 3 to 8 of ATTRS_1.
        ATTRS_132 = new int[]{16842927, 16843072, 2130968710, 2130968800, 2130968801, 2130968863, 2130968864, 2130968865, 2130968866, 2130968867, 2130968868, 2130969278, 2130969280, 2130969330, 2130969338, 2130969403, 2130969404, 2130969465, 2130969614, 2130969616, 2130969617, 2130969754, 2130969758, 2130969759, 2130969760, 2130969761, 2130969762, 2130969763, 2130969765, 2130969766};
        ATTRS_133 = new int[]{16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968658};
        // Twelve entries. Positions 0 to 8 hold 16843552 + p, and position 11 holds 2130969794.
        ATTRS_134 = new int[]{16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130969794};
        ATTRS_135 = new int[]{16842960, 2130968648, 2130968856, 2130968857, 2130968963, 2130969186, 2130969392, 2130969443, 2130969587, 2130969795, 2130969797};
        ATTRS_136 = new int[]{2130968860, 2130969502, 2130969503, 2130969504, 2130969505};
        ATTRS_137 = new int[]{16842752, 16842970, 2130969429, 2130969432, 2130969732};
        ATTRS_138 = new int[]{16842964, 2130968658, 2130968659};
        ATTRS_139 = new int[]{16842948};
        // Last assignment in the block. Once it completes, class initialization has assigned all
        // 140 ATTRS fields, so none of them reads as null.
        ATTRS_140 = new int[]{16842960, 16842994, 16842995};
    }
}
