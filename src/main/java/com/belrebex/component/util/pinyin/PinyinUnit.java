package com.belrebex.component.util.pinyin;

/**
 * One unit of a name's pinyin (a Chinese character with its readings, or a run of other text), as
 * SNSearchItem keeps a name's units for matching. No reader in the app takes a field from it yet;
 * PinyinUtils.toPinyin gives a name's whole pinyin.
 */
public class PinyinUnit {
}
