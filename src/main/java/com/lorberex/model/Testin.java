/*
 * Adds nothing to TransferData and inherits all of its fields and accessors unchanged.
 */
package com.lorberex.model;

public class Testin extends TransferData
{
}
