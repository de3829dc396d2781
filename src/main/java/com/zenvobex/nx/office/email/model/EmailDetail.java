/*
 * Declares an empty model class that has no fields or methods.
 */
package com.zenvobex.nx.office.email.model;

public class EmailDetail {
}
