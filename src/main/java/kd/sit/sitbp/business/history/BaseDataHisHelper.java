/*
 * Helpers for entities that keep history versions. They build the current-version and
 * history-version QFilters, and tell history pages and lists apart from current ones through
 * custom show parameters. They also send arrays of DynamicObjects to the HR history model services
 * for the different save modes, and open the history version list. Further helpers build
 * select-field strings and entity and field maps from metadata. openHisListPage sets the same
 * "hisinfolist" and "option" parameters that isHisList and hideListButton later read, so these
 * methods must agree on those literals.
 */
package kd.sit.sitbp.business.history;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.EntityType;
import kd.bos.entity.EntryType;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.SubEntryType;
import kd.bos.entity.property.BasedataProp;
import kd.bos.entity.property.LargeTextProp;
import kd.bos.form.IFormView;
import kd.bos.form.ShowType;
import kd.bos.list.IListColumn;
import kd.bos.list.ListShowParameter;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.util.CollectionUtils;
import kd.hr.hbp.business.application.impl.newhismodel.HisModelController;
import kd.hr.hbp.business.domain.model.newhismodel.BatchVersionChangeRespData;
import kd.hr.hbp.business.domain.model.newhismodel.HisResponse;
import kd.hr.hbp.business.domain.model.newhismodel.HisVersionParamBo;
import kd.hr.hbp.business.domain.model.newhismodel.HisVersionParamListBo;
import kd.hr.hbp.business.domain.model.newhismodel.VersionChangeRespData;
import kd.hr.hbp.business.domain.service.impl.newhismodel.HisVersionChangeService;
import kd.hr.hbp.common.constants.newhismodel.EnumHisOperateType;
import kd.sit.sitbp.common.util.SITDateTimeUtils;

/**
 * @Description 基础数据历史数据操作帮助类
 */
public class BaseDataHisHelper {

	public static QFilter getHisCurrFilter(){
		QFilter filter = new QFilter("iscurrentversion", "=","1");//此处"1"是字符串,非boolean值
		// Besides requiring the current version, excludes rows whose datastatus is one of the
		// three listed codes; getAllHisCurrFilter keeps them.
		filter.and("datastatus", "not in", Arrays.asList(new String[]{"-1", "-2", "-4"}));
		return filter;
	}

	public static QFilter getAllHisCurrFilter(){
		QFilter filter = new QFilter("iscurrentversion", "=","1");//此处"1"是字符串,非boolean值
		return filter;
	}

	/**
	 * Mutates the caller's filter in place by and-ing the current-version conditions; a null
	 * filter is ignored rather than replaced.
	 */
	public static void addHisCurrFilter(QFilter filter){
		if(filter == null){
			return;
		}
		filter.and(getHisCurrFilter());
	}
	
	public static QFilter getHisVerFilter(){
		// Compares with Boolean.FALSE, unlike the current-version filters, which compare with the
		// string "1".
		return new QFilter("iscurrentversion", "=", Boolean.FALSE);
	}


	public static void addHisVerFilter(QFilter filter){
		if(filter == null){
			return;
		}
		filter.and(getHisVerFilter());
	}
	
	public static boolean isCurrPage(IFormView view){
		return !isHisPage(view);
	}


	/**
	 * True only when the custom param "fromPage" equals "fromHisAction"; a missing parameter
	 * counts as a current page.
	 */
	public static boolean isHisPage(IFormView view){
		Map<String, Object> params = view.getFormShowParameter().getCustomParams();
		Object fromPage = params.get("fromPage");
		if(fromPage != null){
			return "fromHisAction".equals(fromPage);
		}
		return false;
	}


	public static boolean isCurrList(IFormView view){
		return !isHisList(view);
	}


	public static boolean isHisList(IFormView view){
		Map<String, Object> params = view.getFormShowParameter().getCustomParams();
		// Either marker is enough; openHisListPage sets both, so lists it opens always count as
		// history lists.
		return "hisinfolist".equals(params.get("hisinfolist")) || "showhisversion".equals(params.get("option"));
	}

	//历史版本保存为临时版本，这种情况下不用校验，直接可以被修改的
	public static void saveTempVersion(DynamicObject[] dataCol) {
		// The entity number is read from the first element, so dataCol must be non-empty and all
		// elements must share that entity type.
		HisVersionParamBo hisVersionParamBo = new HisVersionParamBo();
		hisVersionParamBo.setEntityNumber(dataCol[0].getDataEntityType().getName());
		hisVersionParamBo.setHisDyns(dataCol);
		hisVersionParamBo.setNeedValidateDate(false);
		HisVersionChangeService.getInstance().saveTempVersion(hisVersionParamBo);
	}


	public static HisResponse<VersionChangeRespData> saveTimeVersion(DynamicObject[] hisDyns, boolean effImmediately) {
		// Returns null for null or empty input instead of calling the service, so callers must
		// handle a null response.
		if(hisDyns == null || hisDyns.length == 0){
			return null;
		}
		HisModelController hisModelController = new HisModelController();
		HisVersionParamBo hisVersionParamBo = new HisVersionParamBo();
		hisVersionParamBo.setEffImmediately(effImmediately);
		hisVersionParamBo.setOperateType(EnumHisOperateType.SAVE_VERSION.getType());
		hisVersionParamBo.setHisDyns(hisDyns);
		hisVersionParamBo.setEntityNumber(hisDyns[0].getDataEntityType().getName());

		HisResponse<VersionChangeRespData> res = hisModelController.hisVersionChange(hisVersionParamBo);
		return res;
	}



	/**
	 * Wraps a single NO_TIME_SAVE_VERSION request in a one-element list for the batch API, with
	 * cancel_notSupported set to true. Unlike the neighbouring methods it does not check for empty
	 * input, and hisDyns[0] is read directly.
	 */
	public static HisResponse<BatchVersionChangeRespData> batchHisVersionChange(DynamicObject[] hisDyns, boolean effImmediately) {

		HisModelController hisModelController = new HisModelController();
		HisVersionParamListBo hisVersionParamListBo = new HisVersionParamListBo();
		List<HisVersionParamBo> listHisVersionParamBo = new ArrayList<HisVersionParamBo>(10);
		hisVersionParamListBo.setListHisVersionParamBo(listHisVersionParamBo);
		HisVersionParamBo hisVersionParamBo = new HisVersionParamBo();
		hisVersionParamBo.setEffImmediately(effImmediately);
		hisVersionParamBo.setOperateType(EnumHisOperateType.NO_TIME_SAVE_VERSION.getType());
		hisVersionParamBo.setHisDyns(hisDyns);
		hisVersionParamBo.setEntityNumber(hisDyns[0].getDataEntityType().getName());
		hisVersionParamBo.setCancel_notSupported(true);
		listHisVersionParamBo.add(hisVersionParamBo);
		return hisModelController.batchHisVersionChange(hisVersionParamListBo);
	}

	public static HisResponse<VersionChangeRespData> saveNoTimeVersion(DynamicObject[] hisDyns, boolean effImmediately) {
		if(hisDyns == null || hisDyns.length == 0){
			return null;
		}
		HisModelController hisModelController = new HisModelController();
		HisVersionParamBo hisVersionParamBo = new HisVersionParamBo();
		hisVersionParamBo.setEffImmediately(effImmediately);
		hisVersionParamBo.setOperateType(EnumHisOperateType.NO_TIME_SAVE_VERSION.getType());
		hisVersionParamBo.setHisDyns(hisDyns);
		hisVersionParamBo.setEntityNumber(hisDyns[0].getDataEntityType().getName());
		// Same request shape as saveTimeVersion but with the no-time operate type, sent through
		// noLineTimeHisVersionChange instead of hisVersionChange.
		HisResponse<VersionChangeRespData> res = hisModelController.noLineTimeHisVersionChange(hisVersionParamBo);
		return res;
	}


	public static void openHisListPage(IFormView view, String formId, Long boId,
									   boolean isLeftTree, String caption){
		ListShowParameter showParam = new ListShowParameter();
		// Opens in a new main tab, with the current page as parent so the list is tied to the
		// calling view.
		showParam.getOpenStyle().setShowType(ShowType.MainNewTabPage);
		showParam.setParentPageId(view.getPageId());
		showParam.setBillFormId(formId);
		if (isLeftTree) {
			// 如果是树形表单，FormId修改为树形列表
			showParam.setFormId("hsbp_templatetreelist");
		} else {
			showParam.setFormId("bos_list");
		}
		showParam.setCustomParam("option", "showhisversion");
		//区分历史信息列表和当前有效列表
		showParam.setCustomParam("hisinfolist",  "hisinfolist");
		showParam.setCustomParam("notOpenDefaultHyperLink", "number");
		// Without a boId the list shows the non-current versions of every business object, not
		// those of one record.
		if (boId != null) {
			showParam.setCustomParam("boid", boId);
			QFilter boIdFilter = new QFilter("boid", "=", boId);
			showParam.getListFilterParameter().getQFilters().add(boIdFilter);
		}
		QFilter hisVersionFilter = new QFilter("iscurrentversion", "=", false);
		showParam.getListFilterParameter().getQFilters().add(hisVersionFilter);
		if (caption != null) {
			showParam.setCaption(caption);
		}
		view.showForm(showParam);
	}

	public static String getSelectProperties(String entityNumber){
		MainEntityType mainEntityType = EntityMetadataCache.getDataEntityType(entityNumber);
		return getSelectProperties(mainEntityType);
	}


	/**
	 * Returns every field of the entity plus one "entryName.seqProperty" entry per entry type,
	 * joined with commas into a select-fields string.
	 */
	public static String getSelectProperties(MainEntityType mainEntityType){
		List<String> allFields = getAllFields(mainEntityType);
		// 分录序号
		Map<String, EntityType> entityTypes = mainEntityType.getAllEntities();
		for (EntityType entityType : entityTypes.values()) {
			if (entityType instanceof EntryType) {
				allFields.add( entityType.getName() + "." + ((EntryType) entityType).getSeqProperty().getName());
			}
		}
		return join(allFields,",");
	}

	/**
	 * Appends the separator after every item and then cuts at the last separator; ["a","b"]
	 * becomes "a,b,", then "a,b". An empty list returns null, not an empty string.
	 */
	private static String join(List<String> arr,String separator){
		StringBuilder sb = new StringBuilder();
		for (Object obj : arr) {
			sb.append(obj).append(separator);
		}
		if (sb.length() > 0){
			return sb.substring(0, sb.lastIndexOf(separator));
		}
		return null;
	}
	
	public static List<String> getAllFields(MainEntityType mainEntityType) {
		List<String> fields = new ArrayList<>();
		Map<String,IDataEntityProperty> fieldTypeMap = mainEntityType.getAllFields();
		Iterator<Map.Entry<String,IDataEntityProperty>> entries = fieldTypeMap.entrySet().iterator();
		while(entries.hasNext()){
			Map.Entry<String,IDataEntityProperty> entry = entries.next();
			IDataEntityProperty entityProperty = entry.getValue();
			// Base data fields are selected through their ".id" path, for example "org.id". Large
			// text fields add a second column with a "_tag" suffix, so "remark" yields "remark"
			// and "remark_tag".
			if(entityProperty instanceof BasedataProp){
				fields.add(entityProperty.getName() + ".id");
			}else{
				fields.add(entityProperty.getName());
			}
			if(entityProperty instanceof LargeTextProp){
				fields.add(entityProperty.getName() + "_tag");
			}
		}
		return fields;
	}




	/**
	 * 获取允许范围内最大版本生效日期
	 */
	public static Date getMaxBsled() {
		// Parses the fixed literal date; if parsing throws, today's date without time is returned
		// instead.
		try {
			return SITDateTimeUtils.parseDate("2999-12-31","yyyy-MM-dd");
		} catch (ParseException e) {
		}
		return SITDateTimeUtils.getTodayDateWithoutTime();
	}
	public static List<String> getEntryEntitys(MainEntityType mainEntityType){
		List<String> entitys = new ArrayList<>();
		Map<String, EntityType> entityTypeMap = mainEntityType.getAllEntities();
		Iterator<Map.Entry<String, EntityType>> entries = entityTypeMap.entrySet().iterator();
		while (entries.hasNext()){
			Map.Entry<String, EntityType> entry = entries.next();
			// Keeps direct entries only; subentries are also EntryType instances, so they must be
			// excluded explicitly.
			if(entry.getValue() instanceof EntryType
					&& !(entry.getValue() instanceof SubEntryType)){
				entitys.add(entry.getKey());
			}
		}
		return  entitys;
	}
	/**
	 * 获取实体下实体与实体属性名称集合映射
	 */
	public static Map<String,List<String>> getEntityFieldsMap(MainEntityType mainEntityType){
		Map<String, EntityType> entityTypeMap = mainEntityType.getAllEntities();

		Map<String,List<String>> entityFieldsMap = new HashMap<>(entityTypeMap.size());
		for (Map.Entry<String, EntityType>  entry : entityTypeMap.entrySet()) {
			String entity = entry.getKey();
			EntityType entityType = entry.getValue();

			// Each entity maps to the names of its own fields only, so a main entity's list does
			// not repeat its entries' fields.
			Map<String,IDataEntityProperty> fieldsMap =  entityType.getFields();
			List<String> fields = new ArrayList<>(fieldsMap.size());

			for(Map.Entry<String,IDataEntityProperty> fieldEntry : fieldsMap.entrySet()){
				IDataEntityProperty entityProperty = fieldEntry.getValue();
				fields.add(entityProperty.getName());
			}

			entityFieldsMap.put(entity,fields);
		}
		return entityFieldsMap;
	}
	
	/**
	 * 移除datastatus默认过滤   
	*/
	public static void removeDefaultHRQFilter(IFormView formView, List<QFilter> qFilters) {
		//历史版本视图下 清除默认datastatus过滤
	   if(isHisList(formView) 
	      && formView.getFormShowParameter().getCustomParam("removeHrDatastatusFilter") != null) {
		 
			// Removes through the iterator so the caller's list can be changed while it is walked
			// without a ConcurrentModificationException.
			Iterator<QFilter> it = qFilters.iterator();
			while (it.hasNext()) {
				QFilter filter = it.next();
				if(filter==null) {
					continue;
				}
				Object valObj = filter.getValue();
				if("datastatus".equals(filter.getProperty()) && "in".equals(filter.getCP()) && valObj instanceof Set) {
					Set valSet = (Set)valObj;
					// Only a "datastatus in" filter whose Set is exactly {"0","1","2","-3"} is
					// removed. Any other datastatus filter, or one with extra or missing codes, is
					// kept.
					if(valSet.size() ==4 && valSet.contains("0") && valSet.contains("1")
							&& valSet.contains("2") && valSet.contains("-3")) {
						it.remove();
					}
				}
			}
		
	   }
	}



	/**
	 * 隐藏列表列
	 */
	public static void hideListButton(boolean hideVersionList,Map<String, Object> params,
									   List<IListColumn> iListColumns, Set<String> needHideFieldKeys){

		// Nothing is removed when there are no keys to hide or no columns.
		if(CollectionUtils.isEmpty(needHideFieldKeys) || CollectionUtils.isEmpty(iListColumns)){
			return;
		}
		// hideVersionList为true时仅在版本列表中隐藏
		boolean needHide = !hideVersionList || (!CollectionUtils.isEmpty(params) &&
				("hisinfolist".equals(params.get("hisinfolist")) || "showhisversion".equals(params.get("option"))) );
		if(needHide){
			Iterator<IListColumn> iterator = iListColumns.iterator();
			while(iterator.hasNext()){
				IListColumn next = iterator.next();
				String listFieldKey = next.getListFieldKey();
				// Columns are matched by list field key, and removal goes through the iterator so
				// the caller's column list is changed in place.
				if(needHideFieldKeys.contains(listFieldKey)){
					iterator.remove();
				}
			}
		}

	}
}
