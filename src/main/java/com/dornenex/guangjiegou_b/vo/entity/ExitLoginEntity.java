package com.dornenex.guangjiegou_b.vo.entity;

/***
 * 退出登录
 */
public class ExitLoginEntity extends BaseEntity {
}
