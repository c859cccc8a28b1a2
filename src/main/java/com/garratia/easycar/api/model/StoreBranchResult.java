/*
 * Response listing nearby merchant branches.
 */
package com.garratia.easycar.api.model;

import java.util.List;

/**
 * 周边商家列表
 * 
 * 
 */
public class StoreBranchResult extends CarBaseModel {

	public List<StoreBranch> list;
}
