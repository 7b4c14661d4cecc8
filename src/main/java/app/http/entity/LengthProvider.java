package app.http.entity;

import protocol.MessageException;
import protocol.ProtocolMessage;

/**
 * 可计算实体消息主体内容长度
 */
public interface LengthProvider {

    /**
     * 计算实体消息主体内容长度
     *
     * @return                实体内容长度(bytes)
     *
     * @throws MessageException   计算失败
     */
    long computeLength(ProtocolMessage outputStream) throws MessageException;
}
