/*
 * Checks the protobuf wire bytes produced by Message.toBytes and ProtoEncoder.encode. Each field
 * is a tag byte, field number << 3 | wire type, followed by a varint or by a length and the nested
 * bytes. For example, 0x0A is field 1 with type 2, and 0x08 is field 1 as a varint.
 */
package messages;

import static org.junit.Assert.assertArrayEquals;

import java.util.List;

import org.junit.Test;

import encoding.ProtoEncoder;

public class MessageTest {

	@Test
	public void aReportIsEncodedInTheWireFormat() {
		Message message = Message.builder()
				.setSpan(Span.builder().setStart(1).setEnd(300).build())
				.addEffectGroup(EffectGroup.builder().setName("a").build())
				.setLabel("z")
				.build();
		// 300 needs two varint bytes: its low seven bits, 44, plus the continuation bit give 0xAC,
		// and the remaining 2 gives 0x02.
		byte[] expected = {
				0x0A, 0x05, 0x08, 0x01, 0x10, (byte) 0xAC, 0x02, // tag 1: span {1, 300}
				0x12, 0x03, 0x0A, 0x01, 'a',                     // tag 2: group {name "a"}
				0x22, 0x01, 'z'};                                // tag 4: label; tag 3 (null) left out
		assertArrayEquals(expected, message.toBytes());
	}

	@Test
	public void enumsAreWrittenAsTheirNumbersAndDefaultsAreLeftOut() {
		Rejection rejection = Rejection.builder().setId(2).setReason(Rejection.Reason.SERVER_ERROR).build();
		// 0x18 is field 3 as a varint, holding SERVER_ERROR's number 6. A Rejection with every
		// field at its default encodes to no bytes at all.
		assertArrayEquals(new byte[] {0x08, 0x02, 0x18, 0x06}, ProtoEncoder.encode(rejection));
		assertArrayEquals(new byte[0], ProtoEncoder.encode(Rejection.builder().build()));
	}

	@Test
	public void emptyListElementsAndSetNestedMessagesAreWritten() {
		EffectGroup group = EffectGroup.builder().setName("g")
				.setEffects(List.of(Rejection.builder().setId(9).build(), Rejection.builder().build())).build();
		// The second, empty Rejection still takes its list slot as 0x12 0x00, and a Span that is
		// set but empty is written as tag 1 with length 0.
		assertArrayEquals(new byte[] {0x0A, 0x01, 'g', 0x12, 0x02, 0x08, 0x09, 0x12, 0x00}, ProtoEncoder.encode(group));
		assertArrayEquals(new byte[] {0x0A, 0x00}, Message.builder().setSpan(Span.builder().build()).build().toBytes());
	}
}
