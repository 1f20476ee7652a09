package api;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

/**
 * Gson 自定义布尔反序列化器
 * <p>
 * 兼容两种格式：
 * - JSON 数字 {@code 1/0} → 转换为布尔（非零为 true）
 * - 其他值 → 交给 getAsBoolean() 处理
 */
public final class BooleanDeserializer implements JsonDeserializer<Boolean> {

    /**
     * 反序列化核心方法
     * <p>
     * 判断顺序：
     * 1. 如果是数字类型的 JSON 值（isNumber() == true）→ 取整型值判断是否非零 → 返回 true/false
     * 2. 否则作为标准布尔值处理 → 直接调用 getAsBoolean()
     *
     * @param json    JSON 元素
     * @param typeOfT 目标类型 Boolean（本方法不使用）
     * @param context Gson 反序列化上下文
     * @return 解析得到的布尔值
     */
    @Override
    public final Boolean deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        // 检查是否为数字类型的 JSON 元素
        if (json.isJsonPrimitive() && json.getAsJsonPrimitive().isNumber()) {
            // 数字转布尔：0 → false，其他 → true
            return json.getAsJsonPrimitive().getAsInt() != 0;
        }
        // 标准布尔值处理
        return json.getAsBoolean();
    }
}
