package app.http.entity;

import org.apache.http.HttpException;
import org.apache.http.HttpMessage;

/**
 * 可计算实体消息主体内容长度
 */
public interface LengthProvider {

    /**
     * 计算实体消息主体内容长度
     *
     * @return                实体内容长度(bytes)
     *
     * @throws HttpException   计算失败
     */
    long computeLength(HttpMessage message) throws HttpException;
}
