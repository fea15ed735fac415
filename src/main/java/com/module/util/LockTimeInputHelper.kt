/*
 * Shortens an over-long lock-time entry by deleting one character picked from the cursor position,
 * and inserts text at index 2.
 */
package com.module.util

import android.text.TextUtils
import android.widget.EditText

object LockTimeInputHelper {
   private  val  logTag= javaClass.simpleName
   fun  trimLockTimeInput(mEditText : EditText,et_lock_time_one : EditText,limitText:String?){
      if(TextUtils.isEmpty(mEditText.text.toString())) return
      // && binds tighter than ||, so trimming runs when the text is longer than a non-empty
      // limitText, or whenever et_lock_time_one is empty.
      if(!TextUtils.isEmpty(limitText)&&mEditText.text.toString().length > limitText!!.length||TextUtils.isEmpty(et_lock_time_one.text.toString())) {
         val length = mEditText.text.toString().length
         val cursor = getCursorPosition(mEditText)
         if (length > 5 && length >= cursor) {
            // With length 6: cursor 0 deletes index 1, cursor 6 deletes index 4, and cursor 3
            // deletes index 3.
            if (cursor == 0) {
               mEditText.text.delete(1, 2)
            } else if (cursor == length && cursor - 2 >= 0) {
               mEditText.text.delete(cursor - 2, cursor -1)
            } else if (cursor + 1 <= length) {
               mEditText.text.delete(cursor, cursor + 1)
            }
            mEditText.invalidate()
         }
      }
   }
   fun getCursorPosition(mEditText : EditText) :Int{
    return mEditText.selectionStart
   }
   fun insertText(mEditText: EditText,mText: String){
      mEditText.text.insert(2,mText)
   }
}
