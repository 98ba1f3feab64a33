/*
 * Fieldless marker event whose class alone tells receivers what happened.
 */
package com.easy.wood.component.event;

public class TakePhotoEvent {

}
