-- Makes the story database asset (see README). DataBaseHelper reads these tables by column position.
CREATE TABLE GioiThieu (TenTruyen TEXT, TacGia TEXT, TheLoai TEXT, MoTa TEXT, AnhBia TEXT, TrangThai TEXT, SoChuong INTEGER, MaTruyen INTEGER);
CREATE TABLE MucLuc (Chuong INTEGER, TenChuong TEXT, MaTruyen INTEGER);
CREATE TABLE NoiDung (Chuong INTEGER, NoiDung TEXT, MaTruyen INTEGER);

-- Row 0 is the collection itself; the story list skips it.
INSERT INTO GioiThieu VALUES ('Tuyển tập truyện ngắn', 'Nhiều tác giả', NULL, NULL, NULL, NULL, 0, 0);
INSERT INTO GioiThieu VALUES ('Mùa hoa gạo', 'Lan Anh', NULL, NULL, NULL, NULL, 3, 1);
INSERT INTO GioiThieu VALUES ('Chuyến tàu đêm', 'Minh Khoa', NULL, NULL, NULL, NULL, 3, 2);

INSERT INTO MucLuc VALUES (0, 'Giới thiệu', 1), (1, 'Chương 1: Gặp gỡ', 1), (2, 'Chương 2: Chia xa', 1);
INSERT INTO MucLuc VALUES (0, 'Giới thiệu', 2), (1, 'Chương 1: Sân ga', 2), (2, 'Chương 2: Bình minh', 2);

INSERT INTO NoiDung VALUES (0, '<p>Câu chuyện về một mùa hoa gạo đỏ ở làng ven sông.</p>', 1);
INSERT INTO NoiDung VALUES (1, '<p>Chiều ấy, Mai gặp Nam dưới gốc gạo đầu làng.</p>', 1);
INSERT INTO NoiDung VALUES (2, '<p>Hoa gạo rụng hết thì Nam lên thành phố.</p>', 1);
INSERT INTO NoiDung VALUES (0, '<p>Hai người lạ cùng đi một chuyến tàu đêm.</p>', 2);
INSERT INTO NoiDung VALUES (1, '<p>Sân ga vắng, chỉ còn tiếng còi tàu xa xa.</p>', 2);
INSERT INTO NoiDung VALUES (2, '<p>Tàu đến nơi khi trời vừa sáng.</p>', 2);
