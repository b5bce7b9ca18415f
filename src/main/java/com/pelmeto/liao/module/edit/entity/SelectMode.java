package com.pelmeto.liao.module.edit.entity;

public enum SelectMode {
        /**
        * SINGLE_SINGLE  一级tag 选一个
         * SINGLE_MULTI  一级tag 选多个
        * DOUBLE_SINGLE  二级tag 选一个
        * DOUBLE_MULTI  二级tag 选多个
        */
        SINGLE_SINGLE,
        SINGLE_MULTI,
        DOUBLE_SINGLE,
        DOUBLE_MULTI,
        /**
         * SelectSecondTagAdapter has no case for this value, so clicks there change no item.
         */
        DOUBLE_SINGLE_ONLY
        }
