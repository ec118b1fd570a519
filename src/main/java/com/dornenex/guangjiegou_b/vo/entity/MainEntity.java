/*
 * Adds no fields or methods; everything it carries comes from BaseEntity.
 */
package com.dornenex.guangjiegou_b.vo.entity;

public class MainEntity extends BaseEntity {
}
