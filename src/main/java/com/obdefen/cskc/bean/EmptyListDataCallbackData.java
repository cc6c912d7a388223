package com.obdefen.cskc.bean;

/**
 * Reply whose data is an empty list (toiletAdd, toiletUserdel); only the common part is read.
 */
public class EmptyListDataCallbackData extends BaseCallbackData {
}
