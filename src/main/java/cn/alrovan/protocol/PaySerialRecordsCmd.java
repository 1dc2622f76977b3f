package cn.alrovan.protocol;

/**
 * 支付流水查询；NetRequestItem把它的任何结果码都当作成功交回
 */
public class PaySerialRecordsCmd extends Cmd {

	public PaySerialRecordsCmd(String cmdName) {
		super(cmdName);
	}
}
