CREATE TABLE Categories (CatID INTEGER PRIMARY KEY, CatName TEXT NOT NULL);
CREATE TABLE Categories_C (id INTEGER PRIMARY KEY, category2 TEXT NOT NULL, title TEXT NOT NULL);
CREATE TABLE category (id INTEGER PRIMARY KEY, category2 TEXT NOT NULL, title TEXT NOT NULL, Favorite TEXT NOT NULL DEFAULT '0');
CREATE TABLE Words (CatID INTEGER NOT NULL, Word TEXT NOT NULL, AudioURL TEXT NOT NULL DEFAULT '');
CREATE TABLE Phrases (CatID INTEGER NOT NULL, Phrase TEXT NOT NULL, NormalAudio TEXT NOT NULL DEFAULT '');
CREATE TABLE Conversation (category2 INTEGER NOT NULL, seq INTEGER NOT NULL, content TEXT NOT NULL, url TEXT NOT NULL DEFAULT '');
CREATE TABLE pronunciation (pronunciation_id INTEGER PRIMARY KEY, pronunciation TEXT NOT NULL, content TEXT NOT NULL, Desc TEXT NOT NULL DEFAULT '', images TEXT NOT NULL DEFAULT '', url TEXT NOT NULL DEFAULT '');
CREATE TABLE pronunciation_detail (pronunciation_id INTEGER NOT NULL, seq INTEGER NOT NULL, content TEXT NOT NULL, url TEXT NOT NULL DEFAULT '');
INSERT INTO Categories (CatID, CatName) VALUES (1, 'Colours'), (99, 'By letter');
INSERT INTO Categories_C (id, category2, title) VALUES (1, 'speaking', 'Speaking');
INSERT INTO category (id, category2, title, Favorite) VALUES (1, 'speaking', 'Pronunciation', '0');
INSERT INTO Words (CatID, Word, AudioURL) VALUES (99, 'fish', 'http://127.0.0.1:8765/fish.wav'), (1, 'green', 'http://127.0.0.1:8765/green.wav');
INSERT INTO Phrases (CatID, Phrase, NormalAudio) VALUES (99, 'Good morning', ''), (1, 'A green sheep', '');
INSERT INTO Conversation (category2, seq, content, url) VALUES (1, 2, 'Fine, thanks.', ''), (1, 1, 'How are you?', ''), (2, 1, 'Where is the ship?', '');
INSERT INTO pronunciation (pronunciation_id, pronunciation, content, Desc, images, url) VALUES
(1, 'i:', 'sheep', 'A long <b>ee</b>: spread the lips and hold the sound.', 'mouth_i', 'http://127.0.0.1:8765/sheep.wav'),
(2, 'ɪ', 'sit', 'A short, relaxed <b>i</b>.', '', ''),
(3, 'θ', 'think', 'Put the tongue between the teeth and blow, without voice.', '', 'http://127.0.0.1:8765/think.wav'),
(4, 'ʃ', 'shoe', 'Round the lips and let the air hiss.', '', 'http://127.0.0.1:8765/shoe.wav'),
(5, 'tʃ', 'cheese', 'Start with <b>t</b> and slide into <b>sh</b>.', '', 'http://127.0.0.1:8765/cheese.wav');
INSERT INTO pronunciation_detail (pronunciation_id, seq, content, url) VALUES
(1, 2, 'gr<b>ee</b>n', 'http://127.0.0.1:8765/green.wav'),
(1, 1, 'sh<b>ee</b>p', 'http://127.0.0.1:8765/sheep.wav'),
(2, 1, 's<b>i</b>t', 'http://127.0.0.1:8765/sit.wav'),
(2, 2, 'sh<b>i</b>p', 'http://127.0.0.1:8765/ship.wav'),
(3, 1, '<b>th</b>ree', 'http://127.0.0.1:8765/three.wav'),
(3, 2, 'ba<b>th</b>', 'http://127.0.0.1:8765/bath.wav'),
(4, 1, '<b>sh</b>oe', 'http://127.0.0.1:8765/shoe.wav'),
(4, 2, 'fi<b>sh</b>', 'http://127.0.0.1:8765/fish.wav'),
(5, 1, '<b>ch</b>air', 'http://127.0.0.1:8765/chair.wav'),
(5, 2, 'wa<b>tch</b>', 'http://127.0.0.1:8765/watch.wav'),
(5, 3, 'Lips forward, then release.', '');
