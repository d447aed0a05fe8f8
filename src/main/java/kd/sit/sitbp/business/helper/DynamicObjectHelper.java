/*
 * Fills a DynamicObject from a map keyed by property name, turning raw ids into the shapes that
 * base data and multi-select base data properties expect. fillDynmicObjectByMap walks the target's
 * properties and hands each non-null value to setValue. setValue routes by property type to
 * dealBasedataProp, dealMulBasedataProp or a plain set. Referenced base data is built by
 * buildDynamicObject as an empty object of the referenced entity carrying only its id.
 */
package kd.sit.sitbp.business.helper;

import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.clr.DataEntityPropertyCollection;
import kd.bos.entity.property.BasedataProp;
import kd.bos.entity.property.MulBasedataProp;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

public class DynamicObjectHelper {
	
	public static void fillDynmicObjectByMap(DynamicObject targetDyn,Map<String,Object> sourceData) {
		
		DataEntityPropertyCollection targetPros =targetDyn.getDataEntityType().getProperties();
		// Map keys must match property names exactly; keys with no matching property are never
		// read.
		for (IDataEntityProperty property : targetPros) {
			String fieldName =property.getName();
			// Names ending in "_id" are skipped, so an id is only written through its base data
			// property, never twice.
			if(fieldName.endsWith("_id")) {
				continue;
			}
			Object fieldValue = sourceData.get(fieldName);
			
			// A null or absent value leaves the target's current value unchanged, so the map can
			// hold a partial update.
			if(fieldValue!=null){
				setValue(targetDyn,property,fieldName,fieldValue);
			}
			
		}
		
	}
	
	public static void setValue(DynamicObject targetDyn,IDataEntityProperty property, String fieldName, Object fieldValue){
	
		if(property instanceof BasedataProp) {
			dealBasedataProp(targetDyn, property, fieldName, fieldValue);
		}else if(property instanceof MulBasedataProp) {
			dealMulBasedataProp(targetDyn,property,fieldName,fieldValue);
		}else {
			targetDyn.set(fieldName, fieldValue);
		}
	}
	
	/**
	 * Accepts a loaded DynamicObject as is, or an id as a Long or a numeric String; for example
	 * "1001" becomes a stub of the base entity with id 1001. Any other value type is ignored, and
	 * a non-numeric String throws NumberFormatException.
	 */
	private static void dealBasedataProp(DynamicObject targetDyn,IDataEntityProperty property,String fieldName,Object fieldValue ) {
		if(fieldValue instanceof DynamicObject) {
			targetDyn.set(fieldName, fieldValue);
		}else if(fieldValue instanceof Long){
			 Long id = (Long) fieldValue;
			 targetDyn.set(fieldName, buildDynamicObject(((BasedataProp) property).getBaseEntityId(),id));
		}else if(fieldValue instanceof String) {
			 Long id = Long.parseLong((String)fieldValue);
			 targetDyn.set(fieldName, buildDynamicObject(((BasedataProp) property).getBaseEntityId(),id));
		}	
	}
	
	/**
	 * New rows are appended to the property's existing collection, each holding only the
	 * referenced id in "fbasedataid_id". Anything that is not a DynamicObjectCollection must be a
	 * List whose elements are Longs or numeric Strings; other values fail the casts with
	 * ClassCastException.
	 */
	private static void dealMulBasedataProp(DynamicObject targetDyn,IDataEntityProperty property,String fieldName,Object fieldValue) {
		DynamicObjectCollection newMulDyns = targetDyn.getDynamicObjectCollection(fieldName);
		if(fieldValue instanceof DynamicObjectCollection) {
			DynamicObjectCollection vals =(DynamicObjectCollection) fieldValue;
			for (DynamicObject val : vals) {
				DynamicObject newObj = newMulDyns.addNew();
				newObj.set("fbasedataid_id", val.getLong("fbasedataid_id"));
			}
		}else {
			List<Object> ids =(List<Object>) fieldValue;
			for (Object idObj : ids) {
				Long id =null;
				if(idObj instanceof String) {
					id = Long.parseLong((String)idObj);
				}else {
					id =(Long)idObj;
				}
				DynamicObject newObj = newMulDyns.addNew();
				newObj.set("fbasedataid_id", id);
			}
		}
	}
	

	
	/**
	 * The result has only "id" set, so it serves as a reference to an existing record and does not
	 * load that record's other fields.
	 */
	public static DynamicObject buildDynamicObject(String entityName ,Object id) {
		HRBaseServiceHelper helper = new HRBaseServiceHelper(entityName);
		DynamicObject dynamicObject = helper.generateEmptyDynamicObject();
		dynamicObject.set("id", id);
		return dynamicObject;
	}
}
